/*
 * Runs one backup pass for each intent it is handed, on the IntentService worker thread.
 * onHandleIntent first drops the request if a backup or restore is already under way, or if a
 * manual run cannot start for lack of network or because of battery saver. A scheduled run must
 * also pass checkBackupPreconditions. startBackup then rebuilds the transfer queue in the
 * database, starts extraction per content type and blocks on a one-permit semaphore between
 * phases; other code wakes it by calling releaseBackupLock. Progress and the stop request live in
 * static MainActivity fields: backupService, uploadReady, magnet and extractor. Each return from
 * onHandleIntent schedules or keeps the next alarm, completes the wakeful intent, writes the error
 * log after a run and broadcasts the result.
 */
package com.jalrorio.mobilemagnet;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.ErrorStatus.ErrorCode;
import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.jalrorio.mediamagnet.MagnetDatabase;
import com.jalrorio.mediamagnet.MediaMagnet;
import com.jalrorio.mobilemagnet.BackupTransferCallback.TransferStatus;
import com.jalrorio.mobilemagnet.TransferCallbackHandler.ListMode;
import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin.HLBackupEvent;
import com.gardania.mediaextractor.constant.ExtractErrorCode;
import com.gardania.mediaextractor.utils.BackupDirUtils;
import com.gardania.mediaextractor.utils.ShellExecutor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.Semaphore;

/**
 * IntentService hands intents to onHandleIntent one after another on a single worker thread, so
 * two runs in one service instance never overlap. The static fields below are shared with other
 * classes and outlive the instance.
 */
public class BackupIntentService extends IntentService {
	/**
	 * Recreated with a single permit by each startBackup call and taken at once. Every later
	 * acquire in startBackup then blocks until releaseBackupLock gives the permit back, so each
	 * asynchronous phase must end with exactly one release.
	 */
	private static Semaphore backupLock;
	/**
	 * Static and created lazily by acquireWifiLock. It is not reference counted, so one release
	 * drops it however many times it was acquired.
	 */
	private static WifiManager.WifiLock wifiLock;
	/**
	 * Read from the "retry" extra; startBackup gives it priority over manualRun when it picks the
	 * start event to broadcast.
	 */
	private boolean retryRequested = false;
	/**
	 * Read from the "doNow" extra. When true, onHandleIntent skips checkBackupPreconditions and
	 * needs only authentication before backing up.
	 */
	private boolean manualRun = false;
	/**
	 * A Thread object can be started at most once, and ensureRunning relies on that, so this
	 * ticker runs at most once in the life of a service instance.
	 */
	private ProgressTicker progressTicker = new ProgressTicker();
	/**
	 * Taken from MainActivity.magnet.GetCallback() and cast at the start of each startBackup call.
	 * It receives every per-type status change, the category total and the transfer results of
	 * skipped types.
	 */
	private BackupTransferCallback progressCallback;
	/**
	 * Registered only on Android N and later, at the start of startBackup, and unregistered under
	 * the same version check at its end; the two calls must stay paired.
	 */
	private BroadcastReceiver connectivityReceiver = new ConnectivityBroadcastReceiver();
	/**
	 * Reset to zero by each startBackup call and raised once per category that will be shown. Only
	 * nonMediaCategories is passed on, through addBackupTotal; APK counts as a media category.
	 */
	public static int totalCategories, mediaCategories, nonMediaCategories;

	/**
	 * The name is passed to IntentService, which uses it for its worker thread.
	 */
	public BackupIntentService() {
		super("BackupIntentService");
	}

	/**
	 * Lets the backup thread, blocked in startBackup, continue past its current wait. A release
	 * made before the wait starts is kept as a permit, so that acquire returns at once. Before any
	 * backup has run, the lock is null and the call does nothing.
	 */
	public static void releaseBackupLock() {
		if(backupLock != null) backupLock.release();
	}

	/**
	 * Runs on the worker thread, so blocking here for the whole backup is expected. Every return
	 * completes the wakeful intent so that the wake lock taken by AlarmReceiver is released; a new
	 * exit path must do the same.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		ContentTypeUtils.logMessage(this.getApplicationContext(), "in onHandleIntent of BackupIntentService");
		// A request that arrives while a backup runs is dropped. Nothing is rescheduled, since the
		// running backup schedules the next alarm when it ends.
		if(MainActivity.isBackingUp()) {
			// backup is already running
			MainActivity.createUsageFilter();
			releaseWifiLock();
			AlarmReceiver.completeWakefulIntent(intent);
			return;
		} else if(MainActivity.isRestoring()) {
			final int alarmNum = MainActivity.scheduleAlarm(this.getApplicationContext(), BackupScheduleFragment.nextRunTime(
					this.getApplicationContext()), 0L, false, false, false);
			new StringBuilder("Backup was not run, next alarm no. ").append(alarmNum).append(" is set");
			BackupNotifications.showBackupStatusNotification(this.getApplicationContext(), this.loadString(R.string.hl_restore_already_running));
			if(BackupNotifications.notification != null) startForeground(1, BackupNotifications.notification);
			stopForeground(false);
			releaseWifiLock();
			AlarmReceiver.completeWakefulIntent(intent);
			return;
		}

		// The service enters the foreground before any long work, so the working notification
		// stays up while the backup runs.
		BackupNotifications.showWorkingNotification(this.getApplicationContext(), true);
		if(BackupNotifications.notification != null) startForeground(1, BackupNotifications.notification);

		// Callers must put extras on the intent; they are read below without a null check.
		Bundle extras = intent.getExtras();
		MainActivity.initMagnet(this.getApplicationContext());

		// Operations are set up only when battery saver does not restrict the app and a network is
		// present. Otherwise a manual run is reported and dropped, and a scheduled run goes on to
		// checkBackupPreconditions, which returns the matching event.
		if(!ContentTypeUtils.isBatterySaverRestricted(this.getApplicationContext()) && ContentTypeUtils.hasNetworkConnection(this.getApplicationContext(), false)) {
			// A failed set-up is retried once after five seconds. The result of the second attempt
			// is not checked; later steps such as the authentication check meet the outcome.
			if(!MainActivity.magnet.InitializeOperations()) {
				// retry once after a short wait
				try {
					// Blocks only the worker thread, which has nothing else to do until this
					// intent is finished.
					Thread.sleep(5000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				MainActivity.magnet.InitializeOperations();
			}
		} else if(extras.getBoolean("doNow", false)) {
			// manual backup requested in power saving mode or without a network connection: report it and reschedule
			MainActivity.backupPending = false;
			BackupNotifications.showBackupStatusNotification(this.getApplicationContext(), ContentTypeUtils.getBackupEventMessage(this.getApplicationContext(), HLBackupEvent.BackupNotStartedPowerSavingMode));
			if(BackupNotifications.notification != null) startForeground(1, BackupNotifications.notification);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    	// Stores 2, a different value from the 1 that checkBackupPreconditions stores.
	    	// commit() writes synchronously, so the value is saved before the service can stop.
	    	prefs.edit().putInt("failedBackup", 2).commit();
			ContentTypeUtils.logMessage(this.getApplicationContext(), "not resume and not do now and not checkbackupnow, resetting schedule");
			final int alarmNum = MainActivity.scheduleAlarm(this.getApplicationContext(), BackupScheduleFragment.nextRunTime(
					this.getApplicationContext()), 0L, false, false, false);
			new StringBuilder("Backup was not run, next alarm no. ").append(alarmNum).append(" is set");
			stopForeground(false);
			// Returns the open progress screen or null. Each use below is guarded, because the
			// screen may be closed.
			BackupProgressActivity progress = BackupProgressActivity.createUsageFilter();
    		if(progress != null) {
    			progress.refreshHeaderOnUi();
				progress.refreshStatusOnUi();
    			progress.resetRetryButton();
    		}
			MainActivity.createUsageFilter();
			AlarmReceiver.completeWakefulIntent(intent);
			return;
		}

		// getInt gives 0 when the extra is missing.
		final int alarmNum = extras.getInt("alarmNum");
		new StringBuilder("in onHandleIntent for alarm ").append(alarmNum);
		// Both flags default to false when their extras are absent, which makes the run a
		// scheduled one.
		manualRun = extras.getBoolean("doNow");
		retryRequested = extras.getBoolean("retry");
    	// Manual runs skip the enable, schedule, Wi-Fi-only, charging and doze checks. They still
    	// need the Wi-Fi lock and a successful authentication.
    	if(manualRun) { // user started the backup manually, we will proceed
			acquireWifiLock(this.getApplicationContext());
			ContentTypeUtils.logMessage(this.getApplicationContext(), "about to start backup");
			// One authentication attempt is made. If it fails, the next alarm is booked and the
			// run ends without a backup or an error notification.
			if(!MainActivity.magnet.IsAuthenticated()) {
				authenticate();
				if(!MainActivity.magnet.IsAuthenticated()) {
					MainActivity.scheduleAlarm(this.getApplicationContext(), BackupScheduleFragment.nextRunTime(
							this.getApplicationContext()), 0L, false, false, false);
					releaseWifiLock();
					AlarmReceiver.completeWakefulIntent(intent);
					return;
				}
			}
			// Returns only when the whole backup, including retries and cloud clean-up, has
			// finished or been stopped.
			startBackup();
			// stopForeground(true) also removes the working notification. A retry notification is
			// posted next if the run ended with an error.
			stopForeground(true);

			// backupService was replaced inside startBackup, so this reads the status of the run
			// that just ended. The last argument is false only for NoFilesToTransfer.
			if(!MainActivity.backupService.errorStatus.code.equals(ErrorStatus.ErrorCode.NoError)) {
				BackupNotifications.showRetryNotification(this.getApplicationContext(), loadString(R.string.hl_notification_backup) + MainActivity.backupService.errorStatus.msg,
						MainActivity.backupService.errorStatus.code != ErrorStatus.ErrorCode.NoFilesToTransfer);
			}
		} else {
			// checkBackupPreconditions returns a single event, and this chain acts on it:
			// Internal1 does nothing, Internal2 backs up, and any other event is reported and the
			// schedule is reset.
			HLBackupEvent event = checkBackupPreconditions();
			// Backup is disabled or the schedule is manual. The alarm is not rebooked here, so
			// scheduled runs stop until something else schedules one.
			if(event == HLBackupEvent.BackupEventInternal1) {
				MainActivity.backupPending = false;
				// backup disabled or scheduled manually, so don't do anything
			} else if(event == HLBackupEvent.BackupEventInternal2) {
				acquireWifiLock(this.getApplicationContext());
				ContentTypeUtils.logMessage(this.getApplicationContext(), "about to start backup");
				startBackup();
				stopForeground(true);

				if(!MainActivity.backupService.errorStatus.code.equals(ErrorStatus.ErrorCode.NoError)) {
					BackupNotifications.showRetryNotification(this.getApplicationContext(), loadString(R.string.hl_notification_backup) + MainActivity.backupService.errorStatus.msg,
							MainActivity.backupService.errorStatus.code != ErrorStatus.ErrorCode.NoFilesToTransfer);
				}
			} else {
				if(event != HLBackupEvent.UNKNOWN) {
					Intent broadcastIntent = new Intent("com.jalrorio.mobilemagnet.intent.action.BACKUPNOTIFICATION");
					broadcastIntent.putExtra("event", event.getBackupEventValue());
					LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(broadcastIntent);
				}
				MainActivity.backupPending = false;
				BackupNotifications.showBackupStatusNotification(this.getApplicationContext(), ContentTypeUtils.getBackupEventMessage(this.getApplicationContext(), event));
				ContentTypeUtils.logMessage(this.getApplicationContext(), "not resume and not do now and not checkbackupnow, resetting schedule");
				final int newAlarmNum = MainActivity.scheduleAlarm(this.getApplicationContext(), BackupScheduleFragment.nextRunTime(
						this.getApplicationContext()), 0L, false, false, false);
				new StringBuilder("Backup was not run, next alarm no. ").append(newAlarmNum).append(" is set");
				stopForeground(false);
			}
		}
    	// Shared tail of the manual and scheduled paths. releaseWifiLock checks isHeld, so it is
    	// harmless when a refused run never took the lock.
    	MainActivity.createUsageFilter();
    	releaseWifiLock();
    	// Release the wake lock provided by the WakefulBroadcastReceiver.
    	AlarmReceiver.completeWakefulIntent(intent);
	}

	/**
	 * Checks run in a fixed order and the first failure wins. For example, with Wi-Fi-only on, the
	 * device on mobile data and charging-only on while unplugged, the result is
	 * BackupNotStartedNoWifi and the charging check is never reached. Each refusal for power or
	 * connectivity also stores failedBackup = 1.
	 */
	private HLBackupEvent checkBackupPreconditions() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String scheduleType = prefs.getString("pref_scheduleType", "Manual");
		// With nothing saved, pref_enableBackup defaults to true but the schedule type defaults to
		// "Manual", so the result is BackupEventInternal1.
		if(prefs.getBoolean("pref_enableBackup", true) && !scheduleType.equalsIgnoreCase("Manual")) {
			// make sure device is already registered
			int errCode = MainActivity.registerDevice(this.getApplicationContext());
			if(errCode != ErrorCode.NoError.getCode() && errCode != ErrorCode.ResourceAlreadyExists.getCode()) {
				return HLBackupEvent.BackupDeviceNotRegistered;
			}

			// The check is skipped when hasData is null.
			if((MediaMagnet.hasData != null) && (MediaMagnet.hasData.GetUserFolder().isEmpty())) {
				// data folder not set
				return HLBackupEvent.UNKNOWN;
			}

			if(ContentTypeUtils.isDeviceIdleMode(this.getApplicationContext())) { // device is in doze mode
				ContentTypeUtils.logMessage(this.getApplicationContext(), this.loadString(R.string.hl_doze_mode));
				prefs.edit().putInt("failedBackup", 1).commit(); // same as when backup not run on wifi
	    		return HLBackupEvent.BackupNotStartedDozeMode;
			} else if(ContentTypeUtils.isBatterySaverRestricted(this.getApplicationContext())) { // device has battery saver on
				ContentTypeUtils.logMessage(this.getApplicationContext(), this.loadString(R.string.hl_power_saving_mode));
				prefs.edit().putInt("failedBackup", 1).commit(); // same as when backup not run on wifi
	    		return HLBackupEvent.BackupNotStartedPowerSavingMode;
			} else if(prefs.getBoolean("pref_overWifiOnly", true) && !ContentTypeUtils.isOnWifi(this.getApplicationContext())) {
	    		ContentTypeUtils.logMessage(this.getApplicationContext(), this.loadString(R.string.hl_backup_wifi_only));
	    		prefs.edit().putInt("failedBackup", 1).commit();
	    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	    			ConnectivityJobService.setWifiConnected(false);
	    			ConnectivityJobService.setConnectedToInternet(ContentTypeUtils.hasNetworkConnection(this.getApplicationContext(), false));
	    			ConnectivityJobService.scheduleJob(this.getApplicationContext());
	    		}
	    		return HLBackupEvent.BackupNotStartedNoWifi;
	    	} else if(!ContentTypeUtils.hasNetworkConnection(this.getApplicationContext(), false)) {
	    		ContentTypeUtils.logMessage(this.getApplicationContext(), this.loadString(R.string.hl_backup_no_internet));
	    		prefs.edit().putInt("failedBackup", 1).commit();
	    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	    			ConnectivityJobService.setWifiConnected(false);
	    			ConnectivityJobService.setConnectedToInternet(false);
	    			ConnectivityJobService.scheduleJob(this.getApplicationContext());
	    		}
	    		return HLBackupEvent.BackupNotStartedNoInternet;
	    	} else if(prefs.getBoolean("pref_whileChargingOnly", false) && !PowerConnectionReceiver.isCharging(this)) {
	    		ContentTypeUtils.logMessage(this.getApplicationContext(), this.loadString(R.string.hl_backup_charging_only));
	    		prefs.edit().putInt("failedBackup", 1).commit();
	    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	    			ChargingJobService.setScheduleEnabled(false);
	    			ChargingJobService.scheduleJob(this.getApplicationContext());
	    		}
	    		return HLBackupEvent.BackupNotStartedNotCharging;
	    	} else if(!MainActivity.magnet.IsAuthenticated()) {
	    		authenticate();
	    		if(!MainActivity.magnet.IsAuthenticated()) {
	    			ContentTypeUtils.logMessage(this.getApplicationContext(), "isauthenticated failed so ignoring backup");
	    			return HLBackupEvent.BackupAuthenticationError;
	    		}
	    	}

	    	// everything's set for the backup to happen
	    	this.getApplicationContext().getResources().getBoolean(R.bool.registration);
			// Only reached when every check above has passed.
			return HLBackupEvent.BackupEventInternal2;
		} else {
			ContentTypeUtils.logMessage(this.getApplicationContext(), this.loadString(R.string.hl_backup_not_enabled));
			return HLBackupEvent.BackupEventInternal1;
		}
	}

	/**
	 * FinishAuthenticate runs only when InitAuthenticate returns true. authenticateStatus is not
	 * examined; callers judge the result through IsAuthenticated.
	 */
	private void authenticate() {
		ErrorStatus authenticateStatus = new ErrorStatus();
		if(MainActivity.magnet.InitAuthenticate(authenticateStatus)) {
			MainActivity.magnet.FinishAuthenticate();
		}
	}

	private String loadString(int res) {
		final Context context = this.getApplicationContext();
		Resources resources = context.getResources();
		return resources.getString(res);
	}

	/**
	 * Phases run in order, and each blocking acquire waits for releaseBackupLock. First the queue
	 * is rebuilt and the categories are shown. Media extraction follows, then one wait; then the
	 * storage check; then the first upload pass together with non-media extraction, and one wait;
	 * then up to two retry passes and the optional cloud clean-up, each with one wait.
	 * MainActivity.uploadReady acts as the stop flag and is checked after each wait. The final
	 * status, log, broadcasts and next alarm are handled at the end.
	 */
	private void startBackup() {
		Intent intent = new Intent("com.jalrorio.mobilemagnet.intent.action.BACKUPNOTIFICATION");
		// Precedence is retry, then manual, then scheduled. For example, retry=true with
		// doNow=true broadcasts BackupRestart.
		HLBackupEvent event = HLBackupEvent.BackupSchedule;
		MagnetDatabase db = MediaMagnet.getDatabaseInstance(this.getApplicationContext());

		if(retryRequested) event = HLBackupEvent.BackupRestart;
		else if(manualRun) event = HLBackupEvent.BackupManual;
		intent.putExtra("event", event.getBackupEventValue());
		LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);

		MainActivity.extractor.setRestoring(false);
		progressCallback = (BackupTransferCallback)MainActivity.magnet.GetCallback();

    	// Replaces the previous run's progress object. onHandleIntent reads this run's errorStatus
    	// from it after startBackup returns.
    	MainActivity.backupService = new BackupProgress(MainActivity.magnet);
    	// The backing-up mark stays set until near the end of this method, after the state is
    	// saved and the log is written.
    	MainActivity.setBackingUp(true);
		MainActivity.backupPending = false;
		// uploadReady is the stop flag for this method. It is cleared here so that a stop from an
		// earlier run cannot end this one, and it is set again below when storage runs out.
		MainActivity.uploadReady = false;
		MainActivity.backupService.markStartDate();
		BackupProgressActivity progress = BackupProgressActivity.createUsageFilter();
		if(progress != null) {
			progress.refreshHeaderOnUi();
			progress.refreshStatusOnUi();
			progress.resetRetryButton();
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // register broadcast receiver to monitor connectivity changes
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
			this.getApplicationContext().registerReceiver(connectivityReceiver, filter);
		}

		// The extractor is prepared before any extract or extractSince call below.
		MainActivity.extractor.prepare();
		BackupNotifications.showWorkingNotification(this.getApplicationContext(), true);

		logBackupCounts();
		// A fresh semaphore with one permit, taken at once, leaves zero permits. The first later
		// acquire therefore waits for releaseBackupLock.
		backupLock = new Semaphore(1);
		try {
			backupLock.acquire();
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean waitForCallback;

		// Category counters are static, so they are zeroed here before this run counts its own.
		totalCategories = 0;
		mediaCategories = 0;
		nonMediaCategories = 0;
		MainActivity.progressListener.resetCounters();
		// Pending deletes and transfers are cleared before the queue is rebuilt per type.
		MediaMagnet.RemoveFilesForDelete(db);
		MediaMagnet.RemoveAllFilesForTransfer(db);

		// Built before any work starts. It is written at the top of the error log and, when not
		// empty, triggers the settings notification at the end.
		String contentSettingsWarningMessage = BackupPreferencesFragment.buildTurnedOffMessage(MainActivity.extractor, this);

		// For each content type, UpdateNetworkErrorBackupRowsByType is called when the type is
		// enabled and RemoveFilesForTransferByType when it is not. Bookmarks default to off and
		// the other types to on. Documents also need isDocumentBackupAvailable.
		if(prefs.getBoolean("pref_backupContacts", true)) MediaMagnet.UpdateNetworkErrorBackupRowsByType(db, FileType.CONTACTS);
		else MediaMagnet.RemoveFilesForTransferByType(db, FileType.CONTACTS);
		if(prefs.getBoolean("pref_backupCalendar", true)) MediaMagnet.UpdateNetworkErrorBackupRowsByType(db, FileType.EVENTS);
		else MediaMagnet.RemoveFilesForTransferByType(db, FileType.EVENTS);
		if(prefs.getBoolean("pref_backupCallLog", true)) MediaMagnet.UpdateNetworkErrorBackupRowsByType(db, FileType.CALLOG);
		else MediaMagnet.RemoveFilesForTransferByType(db, FileType.CALLOG);
		if(prefs.getBoolean("pref_backupSMS", true)) MediaMagnet.UpdateNetworkErrorBackupRowsByType(db, FileType.SMS);
		else MediaMagnet.RemoveFilesForTransferByType(db, FileType.SMS);
		if(prefs.getBoolean("pref_backupMMS", true)) MediaMagnet.UpdateNetworkErrorBackupRowsByType(db, FileType.MMS);
		else MediaMagnet.RemoveFilesForTransferByType(db, FileType.MMS);
		if(prefs.getBoolean("pref_backupBookmarks", false)) MediaMagnet.UpdateNetworkErrorBackupRowsByType(db, FileType.BOOKMARKS);
		else MediaMagnet.RemoveFilesForTransferByType(db, FileType.BOOKMARKS);
		if(prefs.getBoolean("pref_backupPictures", true)) MediaMagnet.UpdateNetworkErrorBackupRowsByType(db, FileType.PHOTO);
		else MediaMagnet.RemoveFilesForTransferByType(db, FileType.PHOTO);
		if(prefs.getBoolean("pref_backupVideos", true)) MediaMagnet.UpdateNetworkErrorBackupRowsByType(db, FileType.VIDEO);
		else MediaMagnet.RemoveFilesForTransferByType(db, FileType.VIDEO);
		if(!prefs.getBoolean("pref_backupDocuments", true) || !BackupDirUtils.isDocumentBackupAvailable()) MediaMagnet.RemoveFilesForTransferByType(db, FileType.DOCUMENT);
		else MediaMagnet.UpdateNetworkErrorBackupRowsByType(db, FileType.DOCUMENT);
		if(prefs.getBoolean("pref_backupMusic", true)) MediaMagnet.UpdateNetworkErrorBackupRowsByType(db, FileType.MUSIC);
		else MediaMagnet.RemoveFilesForTransferByType(db, FileType.MUSIC);

		// Root-only types are removed unless the preference is on, the superuser_features resource
		// allows them and the shell has root. The resource value is also each preference's
		// default. For example, with the resource false, all five types are removed whatever
		// preference is stored. When they stay, they are not passed to
		// UpdateNetworkErrorBackupRowsByType.
		final boolean superUserFeaturesAllowed = this.getResources().getBoolean(R.bool.superuser_features);
		if(!prefs.getBoolean("pref_backupAPKs", superUserFeaturesAllowed) || !superUserFeaturesAllowed || !ShellExecutor.isRoot()) {
			MediaMagnet.RemoveFilesForTransferByType(db, FileType.APK);
		}
		if(!prefs.getBoolean("pref_backupAccounts", superUserFeaturesAllowed) || !superUserFeaturesAllowed || !ShellExecutor.isRoot()) {
			MediaMagnet.RemoveFilesForTransferByType(db, FileType.ACCOUNTS);
		}
		if(!prefs.getBoolean("pref_backupBluetooth", superUserFeaturesAllowed) || !superUserFeaturesAllowed || !ShellExecutor.isRoot()) {
			MediaMagnet.RemoveFilesForTransferByType(db, FileType.BLUETOOTH);
		}
		if(!prefs.getBoolean("pref_backupWifiSettings", superUserFeaturesAllowed) || !superUserFeaturesAllowed || !ShellExecutor.isRoot()) {
			MediaMagnet.RemoveFilesForTransferByType(db, FileType.WIFI_SETTINGS);
		}
		if(!prefs.getBoolean("pref_backupLocale", superUserFeaturesAllowed) || !superUserFeaturesAllowed || !ShellExecutor.isRoot()) {
			MediaMagnet.RemoveFilesForTransferByType(db, FileType.LOCALE);
		}
		// Wallpaper rows are only removed when it is off; no update call is made when it is on.
		if(!prefs.getBoolean("pref_backupWallpaper", true)) MediaMagnet.RemoveFilesForTransferByType(db, FileType.WALLPAPER);

		// Counts are loaded before the counters are reset, matching the order the callback
		// expects.
		progressCallback.loadBackupCounts();
		progressCallback.resetBackupCounters();

		// Each category is either shown as Extracting and counted, or removed from the screen.
		// Media types count only when enabled. Non-media types also count when rows of that type
		// remain in the database with the preference off. For example, with defaults, no root,
		// document backup available and no bookmark rows, media = 4, non-media = 6 and total = 10.
		progress = BackupProgressActivity.createUsageFilter();
		if(prefs.getBoolean("pref_backupPictures", true)) {
			totalCategories++;
			mediaCategories++;
			if(progress != null) {
    			progress.updateContentTypeAsync(FileType.PHOTO, 0, 0, BackupTransferCallback.TransferStatus.Extracting, 0, 0);
    		}
			progressCallback.updateFileStatus(FileType.PHOTO, BackupTransferCallback.TransferStatus.Extracting);
		} else if(progress != null) {
			progress.removeContentTypeAsync(FileType.PHOTO);
		}
		if(prefs.getBoolean("pref_backupMusic", true)) {
			totalCategories++;
			mediaCategories++;
			if(progress != null) {
    			progress.updateContentTypeAsync(FileType.MUSIC, 0, 0, BackupTransferCallback.TransferStatus.Extracting, 0, 0);
    		}
			progressCallback.updateFileStatus(FileType.MUSIC, BackupTransferCallback.TransferStatus.Extracting);
		} else if(progress != null) {
			progress.removeContentTypeAsync(FileType.MUSIC);
		}
		if(prefs.getBoolean("pref_backupVideos", true)) {
			totalCategories++;
			mediaCategories++;
			if(progress != null) {
    			progress.updateContentTypeAsync(FileType.VIDEO, 0, 0, BackupTransferCallback.TransferStatus.Extracting, 0, 0);
    		}
			progressCallback.updateFileStatus(FileType.VIDEO, BackupTransferCallback.TransferStatus.Extracting);
		} else if(progress != null) {
			progress.removeContentTypeAsync(FileType.VIDEO);
		}
		if(prefs.getBoolean("pref_backupDocuments", true) && BackupDirUtils.isDocumentBackupAvailable()) {
			totalCategories++;
			mediaCategories++;
			if(progress != null) {
    			progress.updateContentTypeAsync(FileType.DOCUMENT, 0, 0, BackupTransferCallback.TransferStatus.Extracting, 0, 0);
    		}
			progressCallback.updateFileStatus(FileType.DOCUMENT, BackupTransferCallback.TransferStatus.Extracting);
		} else if(progress != null) {
			progress.removeContentTypeAsync(FileType.DOCUMENT);
		}
		if(prefs.getBoolean("pref_backupContacts", true) || (MediaMagnet.BackupCount(db, FileType.CONTACTS) > 0)) {
			totalCategories++;
			nonMediaCategories++;
			if(progress != null) {
    			progress.updateContentTypeAsync(FileType.CONTACTS, 0, 0, BackupTransferCallback.TransferStatus.Extracting, 0, 0);
    		}
			progressCallback.updateFileStatus(FileType.CONTACTS, BackupTransferCallback.TransferStatus.Extracting);

		} else if(progress != null) {
    		progress.removeContentTypeAsync(FileType.CONTACTS);
    	}
		if(prefs.getBoolean("pref_backupCalendar", true) || (MediaMagnet.BackupCount(db, FileType.EVENTS) > 0)) {
			totalCategories++;
			nonMediaCategories++;
			if(progress != null) {
    			progress.updateContentTypeAsync(FileType.EVENTS, 0, 0, BackupTransferCallback.TransferStatus.Extracting, 0, 0);
    		}
			progressCallback.updateFileStatus(FileType.EVENTS, BackupTransferCallback.TransferStatus.Extracting);
		} else if(progress != null) {
    		progress.removeContentTypeAsync(FileType.EVENTS);
    	}
		if(prefs.getBoolean("pref_backupSMS", true) || (MediaMagnet.BackupCount(db, FileType.SMS) > 0)) {
			totalCategories++;
			nonMediaCategories++;
			if(progress != null) {
    			progress.updateContentTypeAsync(FileType.SMS, 0, 0, BackupTransferCallback.TransferStatus.Extracting, 0, 0);
    		}
			progressCallback.updateFileStatus(FileType.SMS, BackupTransferCallback.TransferStatus.Extracting);
		} else if(progress != null) {
    		progress.removeContentTypeAsync(FileType.SMS);
    	}
		if(prefs.getBoolean("pref_backupMMS", true) || (MediaMagnet.BackupCount(db, FileType.MMS) > 0)) {
			totalCategories++;
			nonMediaCategories++;
			if(progress != null) {
    			progress.updateContentTypeAsync(FileType.MMS, 0, 0, BackupTransferCallback.TransferStatus.Extracting, 0, 0);
    		}
			progressCallback.updateFileStatus(FileType.MMS, BackupTransferCallback.TransferStatus.Extracting);
		} else if(progress != null) {
    		progress.removeContentTypeAsync(FileType.MMS);
    	}
		if(prefs.getBoolean("pref_backupBookmarks", false) || (MediaMagnet.BackupCount(db, FileType.BOOKMARKS) > 0)) {
			totalCategories++;
			nonMediaCategories++;
			if(progress != null) {
    			progress.updateContentTypeAsync(FileType.BOOKMARKS, 0, 0, BackupTransferCallback.TransferStatus.Extracting, 0, 0);
    		}
			progressCallback.updateFileStatus(FileType.BOOKMARKS, BackupTransferCallback.TransferStatus.Extracting);
		} else if(progress != null) {
    		progress.removeContentTypeAsync(FileType.BOOKMARKS);
    	}
		if(prefs.getBoolean("pref_backupCallLog", true) || (MediaMagnet.BackupCount(db, FileType.CALLOG) > 0)) {
			totalCategories++;
			nonMediaCategories++;
			if(progress != null) {
    			progress.updateContentTypeAsync(FileType.CALLOG, 0, 0, BackupTransferCallback.TransferStatus.Extracting, 0, 0);
    		}
			progressCallback.updateFileStatus(FileType.CALLOG, BackupTransferCallback.TransferStatus.Extracting);
		} else if(progress != null) {
    		progress.removeContentTypeAsync(FileType.CALLOG);
    	}
		if(prefs.getBoolean("pref_backupWallpaper", true) || (MediaMagnet.BackupCount(db, FileType.WALLPAPER) > 0)) {
			totalCategories++;
			nonMediaCategories++;
			if(progress != null) {
    			progress.updateContentTypeAsync(FileType.WALLPAPER, 0, 0, BackupTransferCallback.TransferStatus.Extracting, 0, 0);
    		}
			progressCallback.updateFileStatus(FileType.WALLPAPER, BackupTransferCallback.TransferStatus.Extracting);
		} else if(progress != null) {
    		progress.removeContentTypeAsync(FileType.WALLPAPER);
    	}
		// APK is counted as a media category, and it needs the preference, the resource flag and
		// root; leftover rows do not keep it.
		if(prefs.getBoolean("pref_backupAPKs", superUserFeaturesAllowed) && superUserFeaturesAllowed && ShellExecutor.isRoot()) {
			totalCategories++;
			mediaCategories++;
			if(progress != null) {
    			progress.updateContentTypeAsync(FileType.APK, 0, 0, BackupTransferCallback.TransferStatus.Extracting, 0, 0);
    		}
			progressCallback.updateFileStatus(FileType.APK, BackupTransferCallback.TransferStatus.Extracting);
		} else if(progress != null) {
    		progress.removeContentTypeAsync(FileType.APK);
    	}
		// Leftover rows can keep this category, but it is still removed from the screen without
		// the resource flag and root. The same holds for Bluetooth, Wi-Fi settings and locale.
		if(prefs.getBoolean("pref_backupAccounts", superUserFeaturesAllowed) || (MediaMagnet.BackupCount(db, FileType.ACCOUNTS) > 0)) {
			if(superUserFeaturesAllowed && ShellExecutor.isRoot()) {
				totalCategories++;
				nonMediaCategories++;
				if(progress != null) {
	    			progress.updateContentTypeAsync(FileType.ACCOUNTS, 0, 0, BackupTransferCallback.TransferStatus.Extracting, 0, 0);
	    		}
				progressCallback.updateFileStatus(FileType.ACCOUNTS, BackupTransferCallback.TransferStatus.Extracting);
			} else if(progress != null) {
	    		progress.removeContentTypeAsync(FileType.ACCOUNTS);
	    	}
		} else if(progress != null) {
    		progress.removeContentTypeAsync(FileType.ACCOUNTS);
    	}
		if(prefs.getBoolean("pref_backupBluetooth", superUserFeaturesAllowed) || (MediaMagnet.BackupCount(db, FileType.BLUETOOTH) > 0)) {
			if(superUserFeaturesAllowed && ShellExecutor.isRoot()) {
				totalCategories++;
				nonMediaCategories++;
				if(progress != null) {
	    			progress.updateContentTypeAsync(FileType.BLUETOOTH, 0, 0, BackupTransferCallback.TransferStatus.Extracting, 0, 0);
	    		}
				progressCallback.updateFileStatus(FileType.BLUETOOTH, BackupTransferCallback.TransferStatus.Extracting);
			} else if(progress != null) {
	    		progress.removeContentTypeAsync(FileType.BLUETOOTH);
	    	}
		} else if(progress != null) {
    		progress.removeContentTypeAsync(FileType.BLUETOOTH);
    	}
		if(prefs.getBoolean("pref_backupWifiSettings", superUserFeaturesAllowed) || (MediaMagnet.BackupCount(db, FileType.WIFI_SETTINGS) > 0)) {
			if(superUserFeaturesAllowed && ShellExecutor.isRoot()) {
				totalCategories++;
				nonMediaCategories++;
				if(progress != null) {
	    			progress.updateContentTypeAsync(FileType.WIFI_SETTINGS, 0, 0, BackupTransferCallback.TransferStatus.Extracting, 0, 0);
	    		}
				progressCallback.updateFileStatus(FileType.WIFI_SETTINGS, BackupTransferCallback.TransferStatus.Extracting);
			} else if(progress != null) {
	    		progress.removeContentTypeAsync(FileType.WIFI_SETTINGS);
	    	}
		} else if(progress != null) {
    		progress.removeContentTypeAsync(FileType.WIFI_SETTINGS);
    	}
		if(prefs.getBoolean("pref_backupLocale", superUserFeaturesAllowed) || (MediaMagnet.BackupCount(db, FileType.LOCALE) > 0)) {
			if(superUserFeaturesAllowed && ShellExecutor.isRoot()) {
				totalCategories++;
				nonMediaCategories++;
				if(progress != null) {
	    			progress.updateContentTypeAsync(FileType.LOCALE, 0, 0, BackupTransferCallback.TransferStatus.Extracting, 0, 0);
	    		}
				progressCallback.updateFileStatus(FileType.LOCALE, BackupTransferCallback.TransferStatus.Extracting);
			} else if(progress != null) {
	    		progress.removeContentTypeAsync(FileType.LOCALE);
	    	}
		} else if(progress != null) {
    		progress.removeContentTypeAsync(FileType.LOCALE);
    	}
		// Only the non-media category count is added to the callback total.
		progressCallback.addBackupTotal(nonMediaCategories);

		// Set only when at least one media extraction starts; with none, the first wait below is
		// skipped.
		waitForCallback = false;
		if(prefs.getBoolean("pref_backupPictures", true)) {
			// The previous date is read before SaveLastBackupDate is called for the same type. A
			// known date scans ByDate from that point, and no date gives a Full scan with a null
			// start. Video, documents, music and APK follow the same pattern.
			Date photoLastBackupDate = MainActivity.magnet.GetLastBackupDate(FileType.PHOTO);
			if(photoLastBackupDate != null) {
				new StringBuilder("last photo backup date = ").append(photoLastBackupDate);
				MainActivity.magnet.SaveLastBackupDate(FileType.PHOTO);
				MainActivity.progressListener.setListMode(FileType.PHOTO, ListMode.ByDate);
				MainActivity.extractor.extractSince(FileType.PHOTO, photoLastBackupDate);
			} else { // no last backup date, do full scan
				MainActivity.magnet.SaveLastBackupDate(FileType.PHOTO);
				MainActivity.progressListener.setListMode(FileType.PHOTO, ListMode.Full);
				MainActivity.extractor.extractSince(FileType.PHOTO, null);
			}
			waitForCallback = true;
		}
		if(prefs.getBoolean("pref_backupVideos", true)) {
			Date videoLastBackupDate = MainActivity.magnet.GetLastBackupDate(FileType.VIDEO);
			if(videoLastBackupDate != null) {
				new StringBuilder("last video backup date = ").append(videoLastBackupDate);
				MainActivity.magnet.SaveLastBackupDate(FileType.VIDEO);
				MainActivity.progressListener.setListMode(FileType.VIDEO, ListMode.ByDate);
				MainActivity.extractor.extractSince(FileType.VIDEO, videoLastBackupDate);
			} else { // no last backup date, do full scan
				MainActivity.magnet.SaveLastBackupDate(FileType.VIDEO);
				MainActivity.progressListener.setListMode(FileType.VIDEO, ListMode.Full);
				MainActivity.extractor.extractSince(FileType.VIDEO, null);
			}
			waitForCallback = true;
		}
		if(prefs.getBoolean("pref_backupDocuments", true) && BackupDirUtils.isDocumentBackupAvailable()) {
			Date docLastBackupDate = MainActivity.magnet.GetLastBackupDate(FileType.DOCUMENT);
			if(docLastBackupDate != null) {
				new StringBuilder("last doc backup date = ").append(docLastBackupDate);
				MainActivity.magnet.SaveLastBackupDate(FileType.DOCUMENT);
				MainActivity.progressListener.setListMode(FileType.DOCUMENT, ListMode.ByDate);
				MainActivity.extractor.extractSince(FileType.DOCUMENT, docLastBackupDate);
			} else { // no last backup date, do full scan
				MainActivity.magnet.SaveLastBackupDate(FileType.DOCUMENT);
				MainActivity.progressListener.setListMode(FileType.DOCUMENT, ListMode.Full);
				MainActivity.extractor.extractSince(FileType.DOCUMENT, null);
			}
			waitForCallback = true;
		}
		if(prefs.getBoolean("pref_backupMusic", true)) {
			Date musicLastBackupDate = MainActivity.magnet.GetLastBackupDate(FileType.MUSIC);
			if(musicLastBackupDate != null) {
				new StringBuilder("last music backup date = ").append(musicLastBackupDate);
				MainActivity.magnet.SaveLastBackupDate(FileType.MUSIC);
				MainActivity.progressListener.setListMode(FileType.MUSIC, ListMode.ByDate);
				MainActivity.extractor.extractSince(FileType.MUSIC, musicLastBackupDate);
			} else { // no last backup date, do full scan
				MainActivity.magnet.SaveLastBackupDate(FileType.MUSIC);
				MainActivity.progressListener.setListMode(FileType.MUSIC, ListMode.Full);
				MainActivity.extractor.extractSince(FileType.MUSIC, null);
			}
			waitForCallback = true;
		}
		if(prefs.getBoolean("pref_backupAPKs", superUserFeaturesAllowed) && superUserFeaturesAllowed && ShellExecutor.isRoot()) {
			Date apkLastBackupDate = MainActivity.magnet.GetLastBackupDate(FileType.APK);
			if(apkLastBackupDate != null) {
				new StringBuilder("last apk backup date = ").append(apkLastBackupDate);
				MainActivity.magnet.SaveLastBackupDate(FileType.APK);
				MainActivity.progressListener.setListMode(FileType.APK, ListMode.ByDate);
				MainActivity.extractor.extractSince(FileType.APK, apkLastBackupDate);
			} else { // no last backup date, do full scan
				MainActivity.magnet.SaveLastBackupDate(FileType.APK);
				MainActivity.progressListener.setListMode(FileType.APK, ListMode.Full);
				MainActivity.extractor.extractSince(FileType.APK, null);
			}
			waitForCallback = true;
		}

		// When the first lookup finds no screen, a second lookup is made, and if it finds one its
		// progress is refreshed.
		progress = BackupProgressActivity.createUsageFilter();
    	if(progress == null) {
    		progress = BackupProgressActivity.createUsageFilter();
    		if(progress != null) progress.refreshProgress();
    	}
		// block until releaseBackupLock() is called
		if(waitForCallback) {
			try {
				backupLock.acquire();
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
		}
		// A snapshot of the stop flag after media extraction. When true, the run was stopped
		// before any upload, and updateHAS is skipped at the end.
		final boolean cancelledBeforeUpload = MainActivity.uploadReady;
		boolean storageExceeded = false;
		// When hasData is null the storage check is skipped and uploading starts directly.
		if(!MainActivity.uploadReady) {
			if(MediaMagnet.hasData != null) {
				long total_backup_weight = MediaMagnet.GetTotalBackupSize(db);
				// The queued size is passed to InitBackup in units of 1024^3 bytes. For example,
				// 1610612736 bytes gives 1.5. The int product 1073741824 stays below the int
				// limit.
				int errCode = MediaMagnet.hasData.InitBackup((double)total_backup_weight/(double)(1024 * 1024 * 1024));
				ErrorStatus status = ErrorStatus.fromInt(this.getApplicationContext(), errCode);
				// Running out of storage stores the status and sets the stop flag, so every later
				// phase is skipped. storageExceeded later selects BackupCompleteQuotaExceeded.
				if(status.code==ErrorStatus.ErrorCode.InsufficientStorage) {
					// raise insufficient storage alert
					new StringBuilder("initbackup failed with insufficientstorage total_backup_weight is ").append(total_backup_weight);
					storageExceeded = true;
					MainActivity.backupService.errorStatus = status;
					MainActivity.uploadReady = true;
					MainActivity.magnet.CancelAllOperations();
				} else {
					// The total queued size is recorded through addTransferredBytes, together with
					// per-type sizes for photos, video, music and documents.
					MainActivity.backupService.addTransferredBytes(total_backup_weight);
					MainActivity.backupService.photosSize = MediaMagnet.GetBackupSizeByType(db, FileType.PHOTO);
	    			MainActivity.backupService.videosSize = MediaMagnet.GetBackupSizeByType(db, FileType.VIDEO);
	    			MainActivity.backupService.musicSize = MediaMagnet.GetBackupSizeByType(db, FileType.MUSIC);
	    			MainActivity.backupService.docsSize = MediaMagnet.GetBackupSizeByType(db, FileType.DOCUMENT);
				}
			}
			// The storage check can set the stop flag, so it is checked again before uploading.
			if(!MainActivity.uploadReady) { // only continue if the backup wasn't stopped
				logBackupCounts();
	    		// Files queued for deletion are added to totalFiles, so the progress total covers
	    		// both uploads and deletes.
	    		MainActivity.backupService.numFilesForDelete = MediaMagnet.DeleteCount(db);
	    		MainActivity.backupService.totalFiles += MainActivity.backupService.numFilesForDelete;
	            // Pass 1 of at most 3. The retry block below raises this to 2 and then 3.
	            MainActivity.backupService.retryCount = 1;
	    		MainActivity.magnet.UploadFiles();
	    		// The speed ticker starts with the first upload pass and runs until requestStop is
	    		// called or uploadReady becomes true.
	    		progressTicker.ensureRunning();
	    		// Enabled non-media types are extracted while files upload. A disabled type that
	    		// still has rows is reported as EC_SUCCESS at once, so its category can finish.
	    		// The same holds for each type down to wallpaper.
	    		if(prefs.getBoolean("pref_backupContacts", true)) {
	    			MainActivity.extractor.extract(FileType.CONTACTS);
	    		} else {
	    			if(MediaMagnet.BackupCount(db, FileType.CONTACTS) > 0) progressCallback.onTransferResult(FileType.CONTACTS, ExtractErrorCode.EC_SUCCESS);
	    		}
	    		if(prefs.getBoolean("pref_backupCalendar", true)) {
	    			MainActivity.extractor.extract(FileType.EVENTS);
	    		} else {
	    			if(MediaMagnet.BackupCount(db, FileType.EVENTS) > 0) progressCallback.onTransferResult(FileType.EVENTS, ExtractErrorCode.EC_SUCCESS);
	    		}
	    		if(prefs.getBoolean("pref_backupCallLog", true)) {
	    			MainActivity.extractor.extract(FileType.CALLOG);
	    		} else {
	    			if(MediaMagnet.BackupCount(db, FileType.CALLOG) > 0) progressCallback.onTransferResult(FileType.CALLOG, ExtractErrorCode.EC_SUCCESS);
	    		}
	    		if(prefs.getBoolean("pref_backupSMS", true)) {
	    			MainActivity.extractor.extract(FileType.SMS);
	    		} else {
	    			if(MediaMagnet.BackupCount(db, FileType.SMS) > 0) progressCallback.onTransferResult(FileType.SMS, ExtractErrorCode.EC_SUCCESS);
	    		}
	    		if(prefs.getBoolean("pref_backupMMS", true)) {
	    			MainActivity.extractor.extract(FileType.MMS);
	    		} else {
	    			if(MediaMagnet.BackupCount(db, FileType.MMS) > 0) progressCallback.onTransferResult(FileType.MMS, ExtractErrorCode.EC_SUCCESS);
	    		}
	    		if(prefs.getBoolean("pref_backupBookmarks", false)) {
	    			MainActivity.extractor.extract(FileType.BOOKMARKS);
	    		} else {
	    			if(MediaMagnet.BackupCount(db, FileType.BOOKMARKS) > 0) progressCallback.onTransferResult(FileType.BOOKMARKS, ExtractErrorCode.EC_SUCCESS);
	    		}
	    		if(prefs.getBoolean("pref_backupAccounts", superUserFeaturesAllowed) && superUserFeaturesAllowed && ShellExecutor.isRoot()) {
	    			MainActivity.extractor.extract(FileType.ACCOUNTS);
	    		} else {
	    			if(MediaMagnet.BackupCount(db, FileType.ACCOUNTS) > 0) progressCallback.onTransferResult(FileType.ACCOUNTS, ExtractErrorCode.EC_SUCCESS);
	    		}
	    		if(prefs.getBoolean("pref_backupBluetooth", superUserFeaturesAllowed) && superUserFeaturesAllowed && ShellExecutor.isRoot()) {
	    			MainActivity.extractor.extract(FileType.BLUETOOTH);
	    		} else {
	    			if(MediaMagnet.BackupCount(db, FileType.BLUETOOTH) > 0) progressCallback.onTransferResult(FileType.BLUETOOTH, ExtractErrorCode.EC_SUCCESS);
	    		}
	    		if(prefs.getBoolean("pref_backupWifiSettings", superUserFeaturesAllowed) && superUserFeaturesAllowed && ShellExecutor.isRoot()) {
	    			MainActivity.extractor.extract(FileType.WIFI_SETTINGS);
	    		} else {
	    			if(MediaMagnet.BackupCount(db, FileType.WIFI_SETTINGS) > 0) progressCallback.onTransferResult(FileType.WIFI_SETTINGS, ExtractErrorCode.EC_SUCCESS);
	    		}
	    		if(prefs.getBoolean("pref_backupLocale", superUserFeaturesAllowed) && superUserFeaturesAllowed && ShellExecutor.isRoot()) {
	    			MainActivity.extractor.extract(FileType.LOCALE);
	    		} else {
	    			if(MediaMagnet.BackupCount(db, FileType.LOCALE) > 0) progressCallback.onTransferResult(FileType.LOCALE, ExtractErrorCode.EC_SUCCESS);
	    		}
	    		if(prefs.getBoolean("pref_backupWallpaper", true)) {
	    			MainActivity.extractor.extract(FileType.WALLPAPER);
	    		} else {
	    			if(MediaMagnet.BackupCount(db, FileType.WALLPAPER) > 0) progressCallback.onTransferResult(FileType.WALLPAPER, ExtractErrorCode.EC_SUCCESS);
	    		}
	    		// Waits for releaseBackupLock to end the upload and non-media phase.
	    		try {
	    			backupLock.acquire();
	    		} catch (InterruptedException e1) {
	    			e1.printStackTrace();
	    		}
			}
		} else {
			// The run was stopped during media extraction. Only contacts, events, call log, SMS,
			// MMS, bookmarks and wallpaper still marked Extracting are set to Cancelled here.
			ErrorStatus error = new ErrorStatus();
			error.code = ErrorCode.Cancelled;
    		error.loadMessage(this.getApplicationContext());
			MainActivity.backupService.errorStatus = error;
			if(MainActivity.backupService.contactsStatus == TransferStatus.Extracting) progressCallback.updateFileStatus(FileType.CONTACTS, TransferStatus.Cancelled);
	    	if(MainActivity.backupService.eventsStatus == TransferStatus.Extracting) progressCallback.updateFileStatus(FileType.EVENTS, TransferStatus.Cancelled);
	    	if(MainActivity.backupService.callLogStatus == TransferStatus.Extracting) progressCallback.updateFileStatus(FileType.CALLOG, TransferStatus.Cancelled);
	    	if(MainActivity.backupService.smsStatus == TransferStatus.Extracting) progressCallback.updateFileStatus(FileType.SMS, TransferStatus.Cancelled);
	    	if(MainActivity.backupService.mmsStatus == TransferStatus.Extracting) progressCallback.updateFileStatus(FileType.MMS, TransferStatus.Cancelled);
	    	if(MainActivity.backupService.bookmarksStatus == TransferStatus.Extracting) progressCallback.updateFileStatus(FileType.BOOKMARKS, TransferStatus.Cancelled);
	    	if(MainActivity.backupService.wallpaperStatus == TransferStatus.Extracting) progressCallback.updateFileStatus(FileType.WALLPAPER, TransferStatus.Cancelled);
		}

		// Up to two more upload passes are run for rows that MarkNeedsRetryAsPreparing moves back.
		// For example, 5 such rows after pass 1 start pass 2; if 2 remain after it, pass 3 runs;
		// rows still left after pass 3 are not retried. Each pass waits for releaseBackupLock.
		if(!MainActivity.uploadReady) { // only continue if the backup wasn't stopped
			MainActivity.backupService.retryCount = 2;
    		if(MediaMagnet.MarkNeedsRetryAsPreparing(db) > 0) {
    			MainActivity.magnet.UploadFiles();
    			try {
    				backupLock.acquire();
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
    			MainActivity.backupService.retryCount = 3;
        		if(MediaMagnet.MarkNeedsRetryAsPreparing(db) > 0) {
        			MainActivity.magnet.UploadFiles();
        			try {
        				backupLock.acquire();
        			} catch (InterruptedException e) {
        				e.printStackTrace();
        			}
        		}
    		}
		}

		if(!MainActivity.uploadReady) { // only continue if the backup wasn't stopped
			progress = BackupProgressActivity.createUsageFilter();
    		// Cloud clean-up runs only when pref_deleteAfterBackup is on and at least one file was
    		// queued for deletion, and it ends with one more wait.
    		if(prefs.getBoolean("pref_deleteAfterBackup", false) && (MainActivity.backupService.numFilesForDelete > 0)) {
    			if(progress != null) progress.showCleaning();
        		MainActivity.magnet.DeleteExtraneousCloudFiles();
        		try {
        			backupLock.acquire();
        		} catch (InterruptedException e) {
        			e.printStackTrace();
        		}
        		new StringBuilder("after finished deleteextraneouscloudfiles ").append(MainActivity.backupService.numFilesDeleted).append(" out of ").append(MainActivity.backupService.numFilesForDelete);
    		}
    		// totalFiles is zeroed after a run that was not stopped.
    		MainActivity.backupService.totalFiles = 0;
		} else {
			// A stop with no real error becomes Cancelled. A real error such as
			// InsufficientStorage or NetworkError is kept, and it decides the final event below.
			if(MainActivity.backupService.errorStatus.code.equals(ErrorCode.NoError) || MainActivity.backupService.errorStatus.code.equals(ErrorCode.NoFilesToTransfer)) {
				ErrorStatus error = new ErrorStatus();
				error.code = ErrorCode.Cancelled;
	    		error.loadMessage(this.getApplicationContext());
				MainActivity.backupService.errorStatus = error;
			}
			// Types still in Extracting, Queued, BackingUp or ErrorExtracting are set to
			// Cancelled; types that already finished keep their status. Eleven types are handled
			// here, and the root-only ones are not among them.
			if((MainActivity.backupService.photosStatus == TransferStatus.Extracting) || (MainActivity.backupService.photosStatus == TransferStatus.Queued)
					|| (MainActivity.backupService.photosStatus == TransferStatus.BackingUp) || (MainActivity.backupService.photosStatus == TransferStatus.ErrorExtracting)) {
				progressCallback.updateFileStatus(FileType.PHOTO, TransferStatus.Cancelled);
			}
			if((MainActivity.backupService.videosStatus == TransferStatus.Extracting) || (MainActivity.backupService.videosStatus == TransferStatus.Queued)
					|| (MainActivity.backupService.videosStatus == TransferStatus.BackingUp)  || (MainActivity.backupService.videosStatus == TransferStatus.ErrorExtracting)) {
				progressCallback.updateFileStatus(FileType.VIDEO, TransferStatus.Cancelled);
			}
			if((MainActivity.backupService.musicStatus == TransferStatus.Extracting) || (MainActivity.backupService.musicStatus == TransferStatus.Queued)
					|| (MainActivity.backupService.musicStatus == TransferStatus.BackingUp) || (MainActivity.backupService.musicStatus == TransferStatus.ErrorExtracting)) {
				progressCallback.updateFileStatus(FileType.MUSIC, TransferStatus.Cancelled);
			}
			if((MainActivity.backupService.documentsStatus == TransferStatus.Extracting) || (MainActivity.backupService.documentsStatus == TransferStatus.Queued)
					|| (MainActivity.backupService.documentsStatus == TransferStatus.BackingUp) || (MainActivity.backupService.documentsStatus == TransferStatus.ErrorExtracting)) {
				progressCallback.updateFileStatus(FileType.DOCUMENT, TransferStatus.Cancelled);
			}
			if((MainActivity.backupService.contactsStatus == TransferStatus.Extracting) || (MainActivity.backupService.contactsStatus == TransferStatus.Queued)
					|| (MainActivity.backupService.contactsStatus == TransferStatus.BackingUp) || (MainActivity.backupService.contactsStatus == TransferStatus.ErrorExtracting)) {
				progressCallback.updateFileStatus(FileType.CONTACTS, TransferStatus.Cancelled);
			}
			if((MainActivity.backupService.eventsStatus == TransferStatus.Extracting) || (MainActivity.backupService.eventsStatus == TransferStatus.Queued)
					|| (MainActivity.backupService.eventsStatus == TransferStatus.BackingUp) || (MainActivity.backupService.eventsStatus == TransferStatus.ErrorExtracting)) {
				progressCallback.updateFileStatus(FileType.EVENTS, TransferStatus.Cancelled);
			}
			if((MainActivity.backupService.callLogStatus == TransferStatus.Extracting) || (MainActivity.backupService.callLogStatus == TransferStatus.Queued)
					|| (MainActivity.backupService.callLogStatus == TransferStatus.BackingUp) || (MainActivity.backupService.callLogStatus == TransferStatus.ErrorExtracting)) {
				progressCallback.updateFileStatus(FileType.CALLOG, TransferStatus.Cancelled);
			}
			if((MainActivity.backupService.smsStatus == TransferStatus.Extracting) || (MainActivity.backupService.smsStatus == TransferStatus.Queued)
					|| (MainActivity.backupService.smsStatus == TransferStatus.BackingUp) || (MainActivity.backupService.smsStatus == TransferStatus.ErrorExtracting)) {
				progressCallback.updateFileStatus(FileType.SMS, TransferStatus.Cancelled);
			}
			if((MainActivity.backupService.mmsStatus == TransferStatus.Extracting) || (MainActivity.backupService.mmsStatus == TransferStatus.Queued)
					|| (MainActivity.backupService.mmsStatus == TransferStatus.BackingUp) || (MainActivity.backupService.mmsStatus == TransferStatus.ErrorExtracting)) {
				progressCallback.updateFileStatus(FileType.MMS, TransferStatus.Cancelled);
			}
			if((MainActivity.backupService.bookmarksStatus == TransferStatus.Extracting) || (MainActivity.backupService.bookmarksStatus == TransferStatus.Queued)
					|| (MainActivity.backupService.bookmarksStatus == TransferStatus.BackingUp) || (MainActivity.backupService.bookmarksStatus == TransferStatus.ErrorExtracting)) {
				progressCallback.updateFileStatus(FileType.BOOKMARKS, TransferStatus.Cancelled);
			}
			if((MainActivity.backupService.wallpaperStatus == TransferStatus.Extracting) || (MainActivity.backupService.wallpaperStatus == TransferStatus.Queued)
					|| (MainActivity.backupService.wallpaperStatus == TransferStatus.BackingUp) || (MainActivity.backupService.wallpaperStatus == TransferStatus.ErrorExtracting)) {
				progressCallback.updateFileStatus(FileType.WALLPAPER, TransferStatus.Cancelled);
			}
		}
		// Gives the permit back. This semaphore is replaced at the start of the next run.
		backupLock.release();
		progressTicker.requestStop();
		if(progress != null) progress.showAlert(loadString(R.string.hl_updating_usage));
		// Skipped only when the run was stopped during media extraction.
		if(!cancelledBeforeUpload) {
			String phoneName = prefs.getString("prefPhonename", "");
			MainActivity.magnet.updateHAS(MainActivity.getAndroidId(this.getApplicationContext()), phoneName);
		}
		MainActivity.backupService.markEndDate();
		// The first match wins: Cancelled, then NetworkError, then quota, then failures, then
		// success. For example, insufficient storage leaves errorStatus as InsufficientStorage, so
		// the first two tests fail and BackupCompleteQuotaExceeded is chosen.
		if(MainActivity.backupService.errorStatus.getCode().equals(ErrorCode.Cancelled)) {
			MainActivity.backupService.backupEvent = HLBackupEvent.BackupStoppedByUser;
		} else if(MainActivity.backupService.errorStatus.getCode().equals(ErrorCode.NetworkError)) {
			// A network error while mobile data is connected is reported as a switch from Wi-Fi to
			// LTE.
			if(ConnectivityBroadcastReceiver.mobileConnected) { // internet switched from Wifi to LTE
				MainActivity.backupService.backupEvent = HLBackupEvent.BackupStoppedWifiToLTE;
			} else {
				MainActivity.backupService.backupEvent = HLBackupEvent.BackupStoppedNetworkFailure;
			}
		} else if(storageExceeded) {
			MainActivity.backupService.backupEvent = HLBackupEvent.BackupCompleteQuotaExceeded;
		} else if(MainActivity.backupService.numFailed > 0) {
			MainActivity.backupService.backupEvent = HLBackupEvent.BackupCompleteWithFailures;
		} else {
			MainActivity.backupService.backupEvent = HLBackupEvent.BackupComplete;
		}
		// State is saved and the log is written before the backing-up mark is cleared.
		MainActivity.backupService.saveState(this.getApplicationContext());
		writeErrorLog(contentSettingsWarningMessage);
		MainActivity.setBackingUp(false);
		// Same version check as the registration, so the receiver is unregistered only when it was
		// registered.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // unregister connectivity broadcast receiver
			this.getApplicationContext().unregisterReceiver(connectivityReceiver);
		}
		LoginProgressActivity.refreshQuotaAndUsage(this.getApplicationContext());
		if(!contentSettingsWarningMessage.isEmpty()) { // some backup content settings have been turned off
			BackupNotifications.showSettingsNotification(this, this.getString(R.string.hl_turned_off_message));
		}

		progress = BackupProgressActivity.createUsageFilter();
		if(progress != null) {
    		progress.refreshHeaderOnUi();
    		progress.refreshProgress();
			progress.refreshStatusOnUi();
    		progress.notifyUiRefresh();
    	}
		Intent broadcastIntent = new Intent("com.jalrorio.mobilemagnet.intent.action.BACKUPNOTIFICATION");
		if(MainActivity.backupService.backupEvent != HLBackupEvent.UNKNOWN) {
			broadcastIntent.putExtra("event", MainActivity.backupService.backupEvent.getBackupEventValue());
			String stats = MainActivity.backupService.buildSummary(this.getApplicationContext());
			// One trailing "|" is removed from the summary. For example, "a|b|" becomes "a|b".
			stats = stats.endsWith("|") ? stats.substring(0, stats.length()-1) : stats;
			broadcastIntent.putExtra("stats", stats);
			LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(broadcastIntent);
		}
		// Sent in addition to the result broadcast above.
		if(storageExceeded) LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(new Intent("com.jalrorio.mobilemagnet.intent.action.INSUFFICIENTSPACE"));

		// Every finished or stopped run books the next alarm from the schedule.
		final int newAlarmNumberForRetry = MainActivity.scheduleAlarm(this.getApplicationContext(), BackupScheduleFragment.nextRunTime(
				this.getApplicationContext()), 0L, false, false, false);
		new StringBuilder("set alarm after backup stopped with num ").append(newAlarmNumberForRetry);

		MediaMagnet.releaseDatabaseInstance(db);
	}

	/**
	 * Calls BackupCount for sixteen file types on a database instance of its own, which it
	 * releases before returning. startBackup calls it once before the first wait and once before
	 * uploading.
	 */
	public void logBackupCounts() {
		MagnetDatabase db = MediaMagnet.getDatabaseInstance(this.getApplicationContext());

		new StringBuilder("num of contacts ").append(MediaMagnet.BackupCount(db, FileType.CONTACTS));
		new StringBuilder("num of events ").append(MediaMagnet.BackupCount(db, FileType.EVENTS));
		new StringBuilder("num of calllog ").append(MediaMagnet.BackupCount(db, FileType.CALLOG));
		new StringBuilder("num of sms ").append(MediaMagnet.BackupCount(db, FileType.SMS));
		new StringBuilder("num of mms ").append(MediaMagnet.BackupCount(db, FileType.MMS));
		new StringBuilder("num of bookmarks ").append(MediaMagnet.BackupCount(db, FileType.BOOKMARKS));
		new StringBuilder("num of photos ").append(MediaMagnet.BackupCount(db, FileType.PHOTO));
		new StringBuilder("num of videos ").append(MediaMagnet.BackupCount(db, FileType.VIDEO));
		new StringBuilder("num of docs ").append(MediaMagnet.BackupCount(db, FileType.DOCUMENT));
		new StringBuilder("num of songs ").append(MediaMagnet.BackupCount(db, FileType.MUSIC));
		new StringBuilder("num of apks ").append(MediaMagnet.BackupCount(db, FileType.APK));
		new StringBuilder("num of accounts ").append(MediaMagnet.BackupCount(db, FileType.ACCOUNTS));
		new StringBuilder("num of bluetooth ").append(MediaMagnet.BackupCount(db, FileType.BLUETOOTH));
		new StringBuilder("num of wifisettings ").append(MediaMagnet.BackupCount(db, FileType.WIFI_SETTINGS));
		new StringBuilder("num of locale ").append(MediaMagnet.BackupCount(db, FileType.LOCALE));
		new StringBuilder("num of wallpaper ").append(MediaMagnet.BackupCount(db, FileType.WALLPAPER));

		MediaMagnet.releaseDatabaseInstance(db);
	}

    /**
     * Static, so the lock outlives the service instance. It is created on first use from the given
     * context; later calls only acquire it when it is not already held, so repeat calls do
     * nothing.
     */
    public static void acquireWifiLock(Context ctxt) {
		if(wifiLock==null) {
			WifiManager wifi = (WifiManager)ctxt.getSystemService(Context.WIFI_SERVICE);
			wifiLock = wifi.createWifiLock("mobilemagnet");
			wifiLock.setReferenceCounted(false);
		}
        if(!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    /**
     * Does nothing when the lock was never created or is not held.
     */
    public static void releaseWifiLock() {
        if((wifiLock != null) && wifiLock.isHeld())
            wifiLock.release();
    }


	/**
	 * Background thread that refreshes the transfer speed while uploads run. It stops when
	 * requestStop is called or when MainActivity.uploadReady becomes true.
	 */
	private class ProgressTicker extends Thread {
		private int ticks = 0;
		private final int maxTicks = 60;
		private final int ticksPerUpdate = 3;
		private boolean running = true;

		@Override
		public void run() {
			while(running && !MainActivity.uploadReady) {
				try {
					Thread.sleep(100);
					ticks++;
					// refresh the transfer speed every 30 ticks of 100 ms
					if(ticks == 30 && running) {
						MainActivity.backupService.updateSpeed(ticksPerUpdate);
						BackupProgressActivity progress = BackupProgressActivity.createUsageFilter();
						if(progress != null) progress.updateSpeedAsync();
						ticks = 0;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Returns when the thread is alive and not asked to stop. Otherwise start is tried; a
		 * thread that was ever started throws IllegalThreadStateException, which is caught, so a
		 * ticker that has finished is not started again.
		 */
		public void ensureRunning() {
			if(isAlive() && running) return;
			try {
				start();
			} catch(IllegalThreadStateException e) {
				// thread was already started, nothing to do
			}
		}

		/**
		 * Only sets the flag and does not wait. The thread exits at its next loop check, within
		 * about 100 ms.
		 */
		public void requestStop() {
			running = false;
		}
	}

	/**
	 * Overwrites ErrorLog.txt in the backup directory, since FileWriter opens it without append.
	 * The file gets an optional warning, then one section per enabled media type and one per six
	 * non-media types. An IOException is reported and the rest of the log is dropped.
	 * cleanDatabase runs after the error strings have been read, whether or not writing succeeded.
	 */
	private void writeErrorLog(String backupWarning) {
        MagnetDatabase db = MediaMagnet.getDatabaseInstance(this.getApplicationContext());
        try {
            String errFileName = BackupDirUtils.getBackupDir(this.getApplicationContext()) + File.separator + "ErrorLog.txt";
            new StringBuilder("saveErrorLog with path ").append(errFileName);
            FileWriter errWriter = new FileWriter(new File(errFileName));
            BufferedWriter bW = new BufferedWriter(errWriter);

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        	// The turned-off warning, when present, is followed by a blank line.
        	if(!backupWarning.isEmpty()) {
        		bW.write(backupWarning);
				bW.write("\n\n");
        	}

			if(prefs.getBoolean("pref_backupPictures", true)) {
				bW.write(this.getString(R.string.hl_photos_backed_up));
				bW.write("\n");
				// A status of NothingToUpload or ErrorExtracting is written as text; any other
				// status gives a count line such as transferred out of counted photos.
				if(MainActivity.backupService.photosStatus == TransferStatus.NothingToUpload) {
					bW.write(this.getString(ContentTypeUtils.getStatusStringRes(TransferStatus.NothingToUpload, true)));
				} else if(MainActivity.backupService.photosStatus == TransferStatus.ErrorExtracting) {
					bW.write(this.getString(ContentTypeUtils.getStatusStringRes(TransferStatus.ErrorExtracting, true)));
				} else {
					String l1 = String.format(this.getString(R.string.hl_files_backed_up), MainActivity.backupService.photosTransferred, MainActivity.backupService.numPhotos);
					bW.write(l1);
				}
				bW.write("\n");
				// Failed files are listed only when fewer were transferred than counted and the
				// database returns a non-empty error string.
				if(MainActivity.backupService.photosTransferred < MainActivity.backupService.numPhotos) {
					String errString1 = MediaMagnet.GetErrorsString(db, FileType.PHOTO).toString();
					if(!errString1.isEmpty()) {
						bW.write(this.getString(R.string.hl_files_not_backed_up));
						bW.write("\n");
						bW.write(errString1);
						bW.write("\n");
					}
				}
				bW.write("\n");
			}
			if(prefs.getBoolean("pref_backupMusic", true)) {
				bW.write(this.getString(R.string.hl_music_backed_up));
				bW.write("\n");
				if(MainActivity.backupService.musicStatus == TransferStatus.NothingToUpload) {
					bW.write(this.getString(ContentTypeUtils.getStatusStringRes(TransferStatus.NothingToUpload, true)));
				} else if(MainActivity.backupService.musicStatus == TransferStatus.ErrorExtracting) {
					bW.write(this.getString(ContentTypeUtils.getStatusStringRes(TransferStatus.ErrorExtracting, true)));
				} else {
					String l1 = String.format(this.getString(R.string.hl_files_backed_up), MainActivity.backupService.songsTransferred, MainActivity.backupService.numSongs);
					bW.write(l1);
				}
				bW.write("\n");
				if(MainActivity.backupService.songsTransferred < MainActivity.backupService.numSongs) {
					String errString1 = MediaMagnet.GetErrorsString(db, FileType.MUSIC).toString();
					if(!errString1.isEmpty()) {
						bW.write(this.getString(R.string.hl_files_not_backed_up));
						bW.write("\n");
						new StringBuilder("errors string returned ").append(errString1);
						bW.write(errString1);
						bW.write("\n");
					}
				}
				bW.write("\n");
			}
			if(prefs.getBoolean("pref_backupVideos", true)) {
				bW.write(this.getString(R.string.hl_videos_backed_up));
				bW.write("\n");
				if(MainActivity.backupService.videosStatus == TransferStatus.NothingToUpload) {
					bW.write(this.getString(ContentTypeUtils.getStatusStringRes(TransferStatus.NothingToUpload, true)));
				} else if(MainActivity.backupService.videosStatus == TransferStatus.ErrorExtracting) {
					bW.write(this.getString(ContentTypeUtils.getStatusStringRes(TransferStatus.ErrorExtracting, true)));
				} else {
					String l1 = String.format(this.getString(R.string.hl_files_backed_up), MainActivity.backupService.videosTransferred, MainActivity.backupService.numVideos);
					bW.write(l1);
				}
				bW.write("\n");
				if(MainActivity.backupService.videosTransferred < MainActivity.backupService.numVideos) {
					String errString1 = MediaMagnet.GetErrorsString(db, FileType.VIDEO).toString();
					if(!errString1.isEmpty()) {
						bW.write(this.getString(R.string.hl_files_not_backed_up));
						bW.write("\n");
						bW.write(errString1);
						bW.write("\n");
					}
				}
				bW.write("\n");
			}
			// This section depends on the preference alone.
			if(prefs.getBoolean("pref_backupDocuments", true)) {
				bW.write(this.getString(R.string.hl_docs_backed_up));
				bW.write("\n");
				if(MainActivity.backupService.documentsStatus == TransferStatus.NothingToUpload) {
					bW.write(this.getString(ContentTypeUtils.getStatusStringRes(TransferStatus.NothingToUpload, true)));
				} else if(MainActivity.backupService.documentsStatus == TransferStatus.ErrorExtracting) {
					bW.write(this.getString(ContentTypeUtils.getStatusStringRes(TransferStatus.ErrorExtracting, true)));
				} else {
					String l1 = String.format(this.getString(R.string.hl_files_backed_up), MainActivity.backupService.documentsTransferred, MainActivity.backupService.numDocuments);
					bW.write(l1);
				}
				bW.write("\n");
				if(MainActivity.backupService.documentsTransferred < MainActivity.backupService.numDocuments) {
					String errString1 = MediaMagnet.GetErrorsString(db, FileType.DOCUMENT).toString();
					if(!errString1.isEmpty()) {
						bW.write(this.getString(R.string.hl_files_not_backed_up));
						bW.write("\n");
						new StringBuilder("errors string returned ").append(errString1);
						bW.write(errString1);
						bW.write("\n");
					}
				}
				bW.write("\n");
			}
			// status strings for the non-media categories
    		Context context = this.getApplicationContext();
			if(prefs.getBoolean("pref_backupContacts", true)) {
				bW.write(this.getString(R.string.hl_contacts_backed_up));
				bW.write("\n");
				bW.write(BackupProgressActivity.getStatusString(context, MainActivity.backupService.contactsStatus, MainActivity.backupService.contactsExtracted, MainActivity.backupService.contactsExtracted));
				bW.write("\n\n");
			}
			if(prefs.getBoolean("pref_backupCalendar", true)) {
				bW.write(this.getString(R.string.hl_events_backed_up));
				bW.write("\n");
				bW.write(BackupProgressActivity.getStatusString(context, MainActivity.backupService.eventsStatus, MainActivity.backupService.eventsExtracted, MainActivity.backupService.eventsExtracted));
				bW.write("\n\n");
			}
			if(prefs.getBoolean("pref_backupSMS", true)) {
				bW.write(this.getString(R.string.hl_sms_backed_up));
				bW.write("\n");
				bW.write(BackupProgressActivity.getStatusString(context, MainActivity.backupService.smsStatus, MainActivity.backupService.smsExtracted, MainActivity.backupService.smsExtracted));
				bW.write("\n\n");
			}
			if(prefs.getBoolean("pref_backupMMS", true)) {
				bW.write(this.getString(R.string.hl_mms_backed_up));
				bW.write("\n");
				bW.write(BackupProgressActivity.getStatusString(context, MainActivity.backupService.mmsStatus, MainActivity.backupService.mmsExtracted, MainActivity.backupService.mmsExtracted));
				bW.write("\n\n");
			}
			if(prefs.getBoolean("pref_backupCallLog", true)) {
				bW.write(this.getString(R.string.hl_calllog_backed_up));
				bW.write("\n");
				bW.write(BackupProgressActivity.getStatusString(context, MainActivity.backupService.callLogStatus, MainActivity.backupService.callLogExtracted, MainActivity.backupService.callLogExtracted));
				bW.write("\n\n");
			}
			if(prefs.getBoolean("pref_backupWallpaper", true)) {
				bW.write(this.getString(R.string.hl_wallpaper_backed_up));
				bW.write("\n");
				bW.write(BackupProgressActivity.getStatusString(context, MainActivity.backupService.wallpaperStatus, MainActivity.backupService.wallpaperExtracted, MainActivity.backupService.wallpaperExtracted));
				bW.write("\n");
			}
    		bW.write("\n");
            // Closing flushes the buffered text to the file.
            bW.close();
        } catch (IOException ex) {
        	ContentTypeUtils.reportException(this.getApplicationContext(), "Failed writing error log", ex);
        	ex.printStackTrace();
        }
    	MediaMagnet.cleanDatabase(db);
        MediaMagnet.releaseDatabaseInstance(db);
    }

	/**
	 * Only delegates to IntentService, which stops the worker thread.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
