/*
 * Base receiver that forwards broadcasts to onRegisteredReceive only when CoreMetadata reports the
 * device as registered. onReceive is final, so subclasses cannot skip that check.
 */
package com.garnenex.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnenex.base.data.model.CoreMetadata;

public abstract class RegisteredReceiver extends BroadcastReceiver {

	public abstract void onRegisteredReceive(Context context, Intent intent);

	@Override
	public final void onReceive(Context context, Intent intent) {
		final CoreMetadata metadata = CoreMetadata.getInstance(context);
		if (metadata.isRegistered()) {
			onRegisteredReceive(context, intent);
		}
	}
}
