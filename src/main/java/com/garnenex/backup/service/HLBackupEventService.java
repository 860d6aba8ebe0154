/*
 * Handles forwarded backup plugin events one intent at a time on the IntentService worker thread.
 * A backup event is classified as start, success, not-started or failure; every non-start result
 * builds device backup metadata, uploads it in a parallel async task, stores the last result and
 * registers the initial-backup and backup-reminder alerts again. Backup and restore events are
 * each saved as a device event row with a JSON payload and sent to analytics, while auto-backup
 * changes go only to analytics. Nothing past the foreground notification runs unless the device is
 * registered.
 */
package com.garnenex.backup.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin;
import com.garnenex.backup.BackupAnalyticsTracker;
import com.garnenex.backup.api.BackupMetaBuilder;
import com.garnenex.backup.api.BackupProvider;
import com.garnenex.backup.api.ProviderBackupApi;
import com.garnenex.backup.data.model.ProviderBackupMeta;
import com.garnenex.backup.notification.BackupForegroundNotification;
import com.garnenex.backup.reminder.BackupReminderAlert;
import com.garnenex.backup.reminder.InitialBackupAlert;
import com.garnenex.backup.state.BackupStateStore;
import com.garnenex.backup.state.PreferenceBackupState;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.helper.NotificationBuilder;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.notification.NotificationSpec;

import java.lang.ref.WeakReference;

/**
 * IntentService queues intents, runs onHandleIntent for each on one background thread and stops
 * itself once the queue is empty.
 */
public class HLBackupEventService extends IntentService {
    /**
     * These names and extra keys must match what HLBackupEventReceiver puts into its intent.
     */
    private static final String EVENT_BACKUP = "backup";
    private static final String EVENT_AUTO_BACKUP_CHANGED = "auto_backup_changed";
    private static final String EVENT_RESTORE = "restore";
    private static final String EXTRA_EVENT = "event";
    private static final String EXTRA_EVENT_TYPE = "event_type";
    private static final String EXTRA_STATUS = "status";

    public HLBackupEventService() {
        super("HLBackupEventService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NotificationSpec notification = new BackupForegroundNotification();
        // Runs first and for every intent, because a service started with startForegroundService
        // must call startForeground promptly or the system stops it.
        startForeground(notification.getId(), new NotificationBuilder(this).build(notification));

        Context context = getApplicationContext();
        CoreMetadata coreMetadata = CoreMetadata.getInstance(context);
        // Unregistered devices skip all handling, analytics included.
        if (coreMetadata.isRegistered()) {
            HLMobileMagnetPlugin mobileMagnet = new HLMobileMagnetPlugin(context);
            BackupAnalyticsTracker analyticsTracker = new BackupAnalyticsTracker(AnalyticsHelper.getAnalyticsTracker(context), mobileMagnet);
            // The intent may be null when the system restarts the service after its process has
            // died.
            if (intent != null) {
                String event = intent.getStringExtra(EXTRA_EVENT);
                if (EVENT_BACKUP.equals(event)) {
                    int eventType = intent.getIntExtra(EXTRA_EVENT_TYPE, HLMobileMagnetPlugin.HLBackupEvent.UNKNOWN.ordinal());
                    HLMobileMagnetPlugin.HLBackupEvent backupEvent = HLMobileMagnetPlugin.HLBackupEvent.fromInt(eventType);
                    BackupResult result;
                    // Example: BackupComplete gives SUCCESS; manual, restart and schedule give
                    // START; the five not-started conditions and an unregistered device give
                    // NOT_STARTED; everything else, including UNKNOWN, quota exceeded and stopped
                    // by user, gives FAILURE.
                    if (backupEvent.equals(HLMobileMagnetPlugin.HLBackupEvent.BackupComplete)) {
                        result = BackupResult.SUCCESS;
                    } else if (backupEvent.equals(HLMobileMagnetPlugin.HLBackupEvent.BackupManual)
                            || backupEvent.equals(HLMobileMagnetPlugin.HLBackupEvent.BackupRestart)
                            || backupEvent.equals(HLMobileMagnetPlugin.HLBackupEvent.BackupSchedule)) {
                        result = BackupResult.START;
                    } else if (backupEvent.equals(HLMobileMagnetPlugin.HLBackupEvent.BackupNotStartedDozeMode)
                            || backupEvent.equals(HLMobileMagnetPlugin.HLBackupEvent.BackupNotStartedNoInternet)
                            || backupEvent.equals(HLMobileMagnetPlugin.HLBackupEvent.BackupNotStartedNotCharging)
                            || backupEvent.equals(HLMobileMagnetPlugin.HLBackupEvent.BackupNotStartedNoWifi)
                            || backupEvent.equals(HLMobileMagnetPlugin.HLBackupEvent.BackupNotStartedPowerSavingMode)
                            || backupEvent.equals(HLMobileMagnetPlugin.HLBackupEvent.BackupDeviceNotRegistered)) {
                        result = BackupResult.NOT_STARTED;
                    } else {
                        result = BackupResult.FAILURE;
                    }
                    BackupStateStore state = PreferenceBackupState.create(context);
                    ProviderBackupMeta backupMeta = null;
                    // START events are only logged: no metadata, no stored result and no alert
                    // registration, so backupMeta stays null and the payload holds just status and
                    // event type.
                    if (!BackupResult.START.equals(result)) {
                        BackupMetaBuilder backupMetaBuilder = new BackupMetaBuilder(mobileMagnet);
                        backupMeta = backupMetaBuilder.buildMetadata(coreMetadata.getDeviceId(), false);
                        // The upload runs on another thread and is not awaited, so it can finish
                        // after this intent is done.
                        new UploadMetaTask(context).executeInParallel(backupMeta);
                        BackupResult lastResult = result;
                        if (BackupResult.SUCCESS.equals(result) || BackupResult.START.equals(result)) {
                            lastResult = BackupResult.SUCCESS;
                        }
                        // PreferenceBackupState ignores NOT_STARTED, so a not-started event keeps
                        // the previously stored result.
                        state.setLastResult(lastResult);
                        // Both alerts are registered again on every non-start backup event, after
                        // the new result is stored.
                        new InitialBackupAlert(this).register();
                        new BackupReminderAlert(this).register();
                    }

                    // The device event stores the result string, such as "not started"; analytics
                    // gets the same string plus describeEvent's label.
                    recordEvent(context, "BackupEvent", result.getValue(), backupMeta, backupEvent);
                    analyticsTracker.trackBackupStatus(result.getValue(), describeEvent(backupEvent));
                } else if (EVENT_RESTORE.equals(event)) {
                    // The restore status is the raw string from the broadcast and is null if the
                    // broadcast carried none.
                    recordEvent(context, "RestoreEvent", intent.getStringExtra(EXTRA_STATUS), null, null);
                    analyticsTracker.trackRestoreStatus(intent.getStringExtra(EXTRA_STATUS));
                } else if (EVENT_AUTO_BACKUP_CHANGED.equals(event)) {
                    analyticsTracker.trackAutoBackupState();
                }
            }
        }
    }

    /**
     * Writes one device event row named "BackupEvent" or "RestoreEvent" with the JSON from
     * buildEventNode.
     */
    private void recordEvent(Context context, String event, String status, ProviderBackupMeta securityEventMeta, HLMobileMagnetPlugin.HLBackupEvent eventType) {
        CoreDatabase.getInstance(context).getDeviceEventDao()
                .createDeviceEvent(event, buildEventNode(status, securityEventMeta, eventType));
    }

    /**
     * Starts from the metadata serialized by Jackson, or an empty object when there is none, then
     * adds "status" and, for backup events, a readable "event_type"; a restore with status s
     * yields {"status": s}.
     */
    private ObjectNode buildEventNode(String status, ProviderBackupMeta securityEventMeta, HLMobileMagnetPlugin.HLBackupEvent eventType) {
        ObjectNode node;
        if (securityEventMeta != null) {
            node = (ObjectNode) new ObjectMapper().valueToTree(securityEventMeta);
        } else {
            node = new ObjectMapper().createObjectNode();
        }
        // put replaces a same-named field if the serialized metadata has one.
        node.put("status", status);
        if (eventType != null) {
            node.put("event_type", describeEvent(eventType));
        }
        return node;
    }

    /**
     * Maps each plugin event constant to the label used in device events and analytics; constants
     * not listed fall to "No reason provided".
     */
    private static String describeEvent(HLMobileMagnetPlugin.HLBackupEvent eventType) {
        switch (eventType) {
            case BackupManual:
                return "Manual";
            case BackupComplete:
                return "Backup Complete";
            case BackupCompleteQuotaExceeded:
                return "Quota exceeded";
            case BackupCompleteWithFailures:
                return "Completed with failures";
            case BackupEventInternal1:
                return "Internal event 1";
            case BackupEventInternal2:
                return "Internal event 2";
            case BackupNotStartedDozeMode:
                return "Not started doze mode";
            case BackupNotStartedNoInternet:
                return "Not started no internet";
            case BackupNotStartedNotCharging:
                return "Not started not charging";
            case BackupNotStartedNoWifi:
                return "Not started no wi-fi";
            case BackupNotStartedPowerSavingMode:
                return "Not started power saving";
            case BackupRestart:
                return "Restart";
            case BackupStoppedByUser:
                return "Stopped by user";
            case BackupSchedule:
                return "Automatic";
            case BackupStoppedNetworkFailure:
                return "Network failure";
            case BackupStoppedWifiToLTE:
                return "Left wi-fi";
            case BackupNoLastBackup:
                return "No last backup";
            case BackupAuthenticationError:
                return "Authentication error";
            case IOSAppToBackgroundDuringBackup:
                return "iOS event on Android: IOSAppToBackgroundDuringBackup";
            case IOSAppToForegroundDuringBackup:
                return "iOS event on Android: IOSAppToForegroundDuringBackup";
            case IOSBackupCompleteWithSomeFilesNotTransferredInsufficientInternalStorage:
                return "iOS event on Android: IOSBackupCompleteWithSomeFilesNotTransferredInsufficientInternalStorage";
            case IOSBackupCompleteWithSomeFilesNotTransferredOther:
                return "iOS event on Android: IOSBackupCompleteWithSomeFilesNotTransferredOther";
            case BackupDeviceNotRegistered:
                return "Not started not registered";
            case UNKNOWN:
                return "Unknown";
            default:
                return "No reason provided";
        }
    }

    /**
     * Sends one backup metadata record to the backup API on a parallel executor; only the first
     * argument is used.
     */
    private static final class UploadMetaTask extends ParallelAsyncTask<ProviderBackupMeta, Void, Void> {
        /**
         * Held weakly, so the service can be collected while the task waits; if it is gone, the
         * upload is skipped.
         */
        private final WeakReference<Context> contextRef;

        UploadMetaTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(ProviderBackupMeta... metas) {
            Context context = this.contextRef.get();
            if (context != null) {
                BackupProvider backupProvider = new ProviderBackupApi(context);
                try {
                    backupProvider.sendBackupMetadata(metas[0]);
                } catch (BackupProvider.Exception e) {
                    // Upload failures go to the crash reporter and are otherwise dropped, with no
                    // retry.
                    CrashReporter.getInstance().logException(e);
                }
            }
            return null;
        }
    }
}
