/*
 * Background job that keeps the remote command table in step with the stored feature flags. Each
 * run reads the client feature DAO and, for locate, lock, alert and wipe, registers that feature's
 * command names with CommandDelegate when its flag is enabled and unregisters them otherwise, so a
 * disabled feature's commands stop being registered. ChangeSettingCommand is registered on every
 * run, whatever the flags say. DeviceManagementFeatureListener calls schedule on registration and
 * on each feature change.
 */
package com.garnenex.dm.module;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.job.BaseJob;
import com.garnenex.dm.alert.command.StartAudioAlertCommand;
import com.garnenex.dm.alert.command.StopAudioAlertCommand;
import com.garnenex.dm.command.CommandDelegate;
import com.garnenex.dm.command.SettingCommand;
import com.garnenex.dm.lock.command.LockCommand;
import com.garnenex.dm.lock.command.ShowLockScreenCommand;
import com.garnenex.dm.locate.track.StopTrackCommand;
import com.garnenex.dm.locate.track.TrackCommand;
import com.garnenex.dm.wipe.WipeCommand;

public final class DeviceManagementFeatureJob extends BaseJob {

    private ClientFeatureDao clientFeatureDao;

    public DeviceManagementFeatureJob() {
    }

    /**
     * The window is 1 ms to 30 minutes (30 * 60 * 1000 = 1,800,000 ms), and backoff starts at 1 s
     * and grows exponentially. setUpdateCurrent replaces a pending request with the same tag, so
     * repeated calls leave a single pending job.
     */
    public static void schedule() {
        new JobRequest.Builder("DeviceManagementFeatureChangeJob")
                .setExecutionWindow(1, 30 * 60 * 1000)
                .setBackoffCriteria(1000, JobRequest.BackoffPolicy.EXPONENTIAL)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    @Override
    protected final Job.Result runJob(Job.Params params) {
        clientFeatureDao = CoreDatabase.getInstance(getContext().getApplicationContext()).getClientFeatureDao();
        //Locate
        if (clientFeatureDao.isEnabled("dm.locate")) {
            // Each feature's command names are registered or unregistered together, so no feature
            // is left half-enabled.
            CommandDelegate.registerCommand("TrackCommand", TrackCommand.class);
            CommandDelegate.registerCommand("StopTrackCommand", StopTrackCommand.class);
        } else {
            CommandDelegate.unregisterCommand("TrackCommand");
            CommandDelegate.unregisterCommand("StopTrackCommand");
        }

        //Lock
        if (clientFeatureDao.isEnabled("dm.lock")) {
            CommandDelegate.registerCommand("LockCommand", LockCommand.class);
            CommandDelegate.registerCommand("UnlockCommand", ShowLockScreenCommand.class);
        } else {
            CommandDelegate.unregisterCommand("LockCommand");
            CommandDelegate.unregisterCommand("UnlockCommand");
        }

        //Alert
        if (clientFeatureDao.isEnabled("dm.alert")) {
            CommandDelegate.registerCommand("AlertCommand", StartAudioAlertCommand.class);
            CommandDelegate.registerCommand("SilenceCommand", StopAudioAlertCommand.class);
        } else {
            CommandDelegate.unregisterCommand("AlertCommand");
            CommandDelegate.unregisterCommand("SilenceCommand");
        }

        //Wipe
        if (clientFeatureDao.isEnabled("dm.wipe")) {
            CommandDelegate.registerCommand("WipeCommand", WipeCommand.class);
        } else {
            CommandDelegate.unregisterCommand("WipeCommand");
        }

        CommandDelegate.registerCommand("ChangeSettingCommand", SettingCommand.class);

        // No RESCHEDULE result is returned, so the backoff criteria are never triggered from here.
        return Job.Result.SUCCESS;
    }
}
