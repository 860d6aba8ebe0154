/*
 * Adds a registration check at start to WakefulIntentService: on an unregistered device no work is
 * queued and the service stops itself.
 */
package com.garnenex.base.service;

import android.content.Context;
import android.content.Intent;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.common.helper.LogHelper;

/*
 * This gives the service context so we don't need it in the children
 */
public abstract class AbstractWakefulService extends WakefulIntentService {

	protected final LogHelper logger;
	protected final Context appContext;

	public AbstractWakefulService(String name) {
		super(name);
        logger = new LogHelper(getClass().getSimpleName());
        appContext = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (CoreMetadata.getInstance(this).isRegistered()) {
			return super.onStartCommand(intent, flags, startId);
		} else {
			// startWakefulService took one count on the shared wake lock before starting this
			// service. Because the work is skipped, that count is released here so the device can
			// sleep.
			if (WakefulIntentService.acquireWakeLock(appContext, this.getClass()).isHeld()) {
				WakefulIntentService.acquireWakeLock(appContext, this.getClass()).release();
			}
			stopSelf();
			return START_NOT_STICKY;
		}
	}
}
