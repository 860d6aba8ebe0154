/*
 * Base broadcast receiver whose register method passes the context to the subclass's onRegister
 * and returns the receiver for chaining. Any broadcast it receives calls onFeatureChanged,
 * whatever the intent holds.
 */
package com.garnenex.base.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class FeatureChangeListener extends BroadcastReceiver {

	public final FeatureChangeListener register(Context context) {
		onRegister(context);
		return this;
	}

	protected abstract void onRegister(Context context);
	protected abstract void onFeatureChanged();

	@Override
	public void onReceive(Context context, Intent intent) {
		onFeatureChanged();
	}
}
