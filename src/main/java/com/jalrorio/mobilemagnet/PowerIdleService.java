/*
 * Keeps a started service alive to watch battery saver and device idle broadcasts and to steer
 * backups through ContentTypeUtils. Both receivers are registered in onCreate and unregistered in
 * onDestroy. When battery saver turns off, a failed backup is restarted at once. When the device
 * leaves idle, a worker thread waits 15 seconds and checks again before restarting. When it enters
 * idle, the backup is cancelled.
 */
package com.jalrorio.mobilemagnet;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;

public class PowerIdleService extends Service {

	private BroadcastReceiver powerSaveReceiver;
	private BroadcastReceiver idleModeReceiver;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again and re-registers both receivers.
		return START_STICKY;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();
		String TAG = this.getClass().getName();

		IntentFilter filterPowerSave = new IntentFilter();
		filterPowerSave.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
		
		powerSaveReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context _context, Intent _intent) {
				String TAG = this.getClass().getName();
				boolean mode = ContentTypeUtils.isBatterySaverRestricted(_context);

				// Only the switch to battery saver being off acts; turning it on is ignored here.
				if (!mode) {
					ContentTypeUtils.restartFailedBackup(_context);
				}
			}	
		};
		this.registerReceiver(powerSaveReceiver, filterPowerSave);
		
		IntentFilter filterIddleMode = new IntentFilter();
		filterIddleMode.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
		
		idleModeReceiver = new BroadcastReceiver() {
			public void onReceive(final Context _context, Intent _intent) {
				String TAG = this.getClass().getName();
				boolean mode = ContentTypeUtils.isDeviceIdleMode(_context);

				// The wait runs on its own thread so the broadcast callback is not blocked; if
				// idle resumes within the 15 seconds, nothing is restarted.
				if (!mode) {
					// wait before checking the idle state again
					Runnable r = new Runnable(){
						public void run() {
							try {
								Thread.sleep(15 * 1000);
							}catch (InterruptedException ex){}
							
							boolean mode = ContentTypeUtils.isDeviceIdleMode(_context);
							if (!mode) {
								ContentTypeUtils.restartFailedBackup(_context);
							}
						}
					};

					Thread thread = new Thread(r);
					thread.start();

				} else {
					ContentTypeUtils.cancelBackupOnNetworkError(_context);
				}
			}
		};
		this.registerReceiver(idleModeReceiver, filterIddleMode);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each receiver registered in onCreate is unregistered here, so the receivers do not
		// outlive the service.
		this.unregisterReceiver(idleModeReceiver);
		this.unregisterReceiver(powerSaveReceiver);

		String TAG = this.getClass().getName();
	}
}
