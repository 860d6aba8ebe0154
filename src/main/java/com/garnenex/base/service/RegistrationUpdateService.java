/*
 * Runs the setup pass after registration on the IntentService worker thread. The pass is a device
 * update that uses only a tenant id handler, an optional tip fetch and check-in initialisation. If
 * the device is still registered, it also uploads metrics, schedules inventory and registers
 * alerts. The last_daily_update preference is cleared first and stamped only at the end. When the
 * starting intent carries a Messenger and a client is bound, a message with what = 1 is sent once
 * the work finishes.
 */
package com.garnenex.base.service;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.garnenex.alert.UninstallAlert;
import com.garnenex.appinventory.job.InventoryJob;
import com.garnenex.backup.reminder.InitialBackupAlert;
import com.garnenex.base.checkin.CheckinInitializer;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.deviceupdate.callback.ActionCallback;
import com.garnenex.base.deviceupdate.callback.AppEvent;
import com.garnenex.base.deviceupdate.module.DeviceModule;
import com.garnenex.base.deviceupdate.handler.TenantIdRequestHandler;
import com.garnenex.base.deviceupdate.task.DeviceUpdateTask;
import com.garnenex.base.helper.ListenerAccess;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.util.ErrorReporter;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.dm.alert.LostDeviceAlert;
import com.garnenex.diagnostic.data.provider.VersionProvider;
import com.garnenex.registration.metrics.MetricsUploader;
import com.garnenex.tips.api.TipApiClientProvider;
import com.garnenex.tips.service.TipManager;

import java.util.Collections;
import java.util.Set;

public class RegistrationUpdateService extends AbstractWakefulService {

	//----------------------------------------------------------------------------------------------
	private static final LogHelper logger = new LogHelper("RegistrationUpdateService");
	//----------------------------------------------------------------------------------------------


	//----------------------------------------------------------------------------------------------
	private final IBinder binder = new ServiceBinder();
	private boolean messageSent = false;
	/**
	 * True while a client is bound. It is set by the binding callbacks and read by doWork before
	 * the completion message is sent.
	 */
	private boolean bound = false;
	//----------------------------------------------------------------------------------------------


	//----------------------------------------------------------------------------------------------
	public final class ServiceBinder extends Binder {
	}
	//----------------------------------------------------------------------------------------------


	//----------------------------------------------------------------------------------------------
	private final ListenerAccess serviceRegistry = new ListenerAccess() {
		@Override
		public final Set<DeviceModule> getListeners() {
			return Collections.<DeviceModule>singleton(new TenantIdRequestHandler());
		}

		@Override
		public final Set<ActionCallback> getCallbacks() {
			return Collections.emptySet();
		}

		@Override
		public final Set<AppEvent> getEvents() {
			return Collections.emptySet();
		}
	};
	//----------------------------------------------------------------------------------------------


	//----------------------------------------------------------------------------------------------
	public RegistrationUpdateService() {
		super("RegistrationUpdateService");
	}
	//----------------------------------------------------------------------------------------------


	//----------------------------------------------------------------------------------------------
	@Override
	protected final void doWork(Intent intent) {
		// Cleared before any work, so that if a later step throws and onHandleIntent swallows the
		// exception, the preference stays at 0 instead of keeping an older time.
		new PreferenceHelper(getApplicationContext()).setLong("last_daily_update", 0L);
        // check in with the current settings
		DeviceUpdateTask.create(this, serviceRegistry).run();

		// The tip fetch runs only when the tips feature is enabled, and a failed fetch is logged
		// without stopping the steps that follow.
		if (CoreDatabase.getInstance(appContext).getClientFeatureDao().isEnabled("tips")) {

			try {
				// get a tip
				TipManager.create(this).fetchNewTip();
			} catch (TipApiClientProvider.Exception ex) {
				ErrorReporter.getInstance().logError("Failed to get a tip on registration", ex);
			}
		}

		CheckinInitializer.initialize(getApplicationContext());

		// Registration is checked again here, after the check-in and initialisation above. The
		// metrics upload also needs the diagnostic.support feature.
		if (CoreMetadata.getInstance(getApplicationContext()).isRegistered()) {
			if (CoreDatabase.getInstance(getApplicationContext()).getClientFeatureDao().isEnabled("diagnostic.support")) {
				MetricsUploader.create(appContext).uploadAsync();
			}
			// upload inventory
			InventoryJob.schedule(appContext, true);
			// alert or hide/show alert reminders
			new InitialBackupAlert(this).register();
			new LostDeviceAlert(this).register();
			new UninstallAlert(this, new VersionProvider(this)).register();
		}

        new PreferenceHelper(this).setLong("last_daily_update", System.currentTimeMillis());

		Bundle extras = intent.getExtras();
		if (extras != null) {
			final Messenger messenger = (Messenger) extras.get("com.garnenex.service.RegistrationUpdateService.EXTRA_MESSENGER");
			Message msg = Message.obtain();
			msg.what = 1;
			try {
				// Set even when no client is bound, in which case no message is sent.
				messageSent = true;
				if (bound) {
					messenger.send(msg);
				}
			} catch (RemoteException e) {
				ErrorReporter.getInstance().logError("RegistrationUpdateService messenger failed", e);
			}
		}
	}
	//----------------------------------------------------------------------------------------------


	//----------------------------------------------------------------------------------------------
	@Override
	public IBinder onBind(Intent intent) {
		bound = true;
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		bound = false;
		return true;
	}

	@Override
	public void onRebind(Intent intent) {
		bound = true;
	}
	//----------------------------------------------------------------------------------------------


}
