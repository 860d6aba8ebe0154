/*
 * Handles any broadcast it receives by starting AutoRegistrationService under a wake lock; the
 * service releases the lock through completeWakefulIntent when it is done.
 */
package com.garnenex.registration.auto.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class AutoRegistrationReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final Intent service = new Intent(context, AutoRegistrationService.class);
		startWakefulService(context, service);
	}
}
