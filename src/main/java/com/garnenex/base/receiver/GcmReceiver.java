/*
 * Passes every received intent to GcmBackgroundJob.scheduleFromIntent without checking the intent
 * or the device's registration.
 */
package com.garnenex.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnenex.base.job.GcmBackgroundJob;

public class GcmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		GcmBackgroundJob.scheduleFromIntent(intent);
	}
}
