/*
 * Runs the daily maintenance pass for a registered device: a device update, an app inventory sync,
 * a tips check and re-registration of three alert helpers, and then it records when the pass
 * finished. All collaborators arrive through the constructor, and runDailyUpdate calls them in a
 * fixed order. Every path that returns reports SUCCESS, so a skipped run looks the same to the job
 * framework as a completed one.
 */
package com.garnenex.base.job.schedule;

import com.garnenex.alert.UninstallAlert;
import com.garnenex.appinventory.sync.InventorySyncTask;
import com.garnenex.backup.reminder.InitialBackupAlert;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.deviceupdate.task.DeviceUpdateTask;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.util.SpareHolder;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.dm.alert.LostDeviceAlert;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.tips.job.TipJobState;

public final class DailyUpdateJob {

    //----------------------------------------------------------------------------------------------
    private final CoreMetadata metadata;
    private final GdprController gdprHelper;
    private final InitialBackupAlert backupHelper;
    private final LostDeviceAlert dmAlertHandler;
    private final UninstallAlert alertHandler;
    private final DeviceUpdateTask syncScheduler;
    private final InventorySyncTask appInventoryHelper;
    private final TipJobState tipsHelper;
    private final PreferenceHelper preferences;
    private final SpareHolder metricsTracker;
    private final LogHelper logger;
    //----------------------------------------------------------------------------------------------


    //----------------------------------------------------------------------------------------------
    public DailyUpdateJob(CoreMetadata metadata, GdprController gdprHelper, InitialBackupAlert backupHelper, LostDeviceAlert dmAlertHandler, UninstallAlert alertHandler, DeviceUpdateTask syncScheduler, InventorySyncTask appInventoryHelper, TipJobState tipsHelper, PreferenceHelper preferences, SpareHolder metricsTracker, LogHelper logger) {
        this.metadata = metadata;
        this.gdprHelper = gdprHelper;
        this.backupHelper = backupHelper;
        this.dmAlertHandler = dmAlertHandler;
        this.alertHandler = alertHandler;
        this.syncScheduler = syncScheduler;
        this.appInventoryHelper = appInventoryHelper;
        this.tipsHelper = tipsHelper;
        this.preferences = preferences;
        this.metricsTracker = metricsTracker;
        this.logger = logger;
    }
    //----------------------------------------------------------------------------------------------


    //----------------------------------------------------------------------------------------------
    public final com.evernote.android.job.DailyJob.DailyJobResult runDailyUpdate() {
        // Unregistered devices, and devices whose data processing is restricted, skip all work,
        // including the timestamp below, but still report SUCCESS rather than a failure result.
        if (!metadata.isRegistered()) return com.evernote.android.job.DailyJob.DailyJobResult.SUCCESS;
        if (gdprHelper.isDataRestricted()) return com.evernote.android.job.DailyJob.DailyJobResult.SUCCESS;

        syncScheduler.run();
        appInventoryHelper.runSync(true);
        tipsHelper.runCheck();
        backupHelper.register();
        dmAlertHandler.register();
        alertHandler.register();
        // Written only after every step above has returned, so an exception from any step leaves
        // the previous value in place; RegistrationUpdateService writes the same key.
        preferences.setLong("last_daily_update", System.currentTimeMillis());

        return com.evernote.android.job.DailyJob.DailyJobResult.SUCCESS;
    }
    //----------------------------------------------------------------------------------------------


}
