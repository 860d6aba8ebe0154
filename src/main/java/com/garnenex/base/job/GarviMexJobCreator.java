package com.garnenex.base.job;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;
import com.garnenex.alert.receiver.AlertChangedJob;
import com.garnenex.appinventory.changes.ApplicationChangeJob;
import com.garnenex.appinventory.job.InventoryJob;
import com.garnenex.backup.module.BackupFeatureChangeJob;
import com.garnenex.base.deviceupdate.sync.FeatureSync;
import com.garnenex.batteryboost.job.BatteryLifeMonitorJob;
import com.garnenex.diagnostic.module.DiagnosticJob;
import com.garnenex.dm.module.DeviceManagementFeatureJob;
import com.garnenex.dm.service.ConnectivityJob;
import com.garnenex.dm.service.DevicePowerJob;
import com.garnenex.lean.features.FeatureChangeJob;

/**
 * Registers the job factory with the JobManager when the library asks for job creators.
 */
public class GarviMexJobCreator extends JobCreator.AddJobCreatorReceiver {
    @Override
    protected final void addJobCreator(@NonNull Context context, @NonNull JobManager jobManager) {
        jobManager.addJobCreator(new JobFactory());
    }

    private static final class JobFactory implements JobCreator {
        private JobFactory() {
        }

        /**
         * Maps a job tag to a new job instance. Tags must match those used when jobs are
         * scheduled, for example "HalfHourlyJob" and "GCMBackgroundJob". An unknown tag returns
         * null so another creator can handle it.
         */
        @Override
        public final Job create(String str) {
            switch (str) {
                case "AppInventoryJob":
                    return new InventoryJob();
                case "HalfHourlyJob":
                    return new HalfHourlyJob();
                // The "DataUpdateJob" tag creates FeatureSync, and several FeatureChange tags
                // create classes with other names; renaming a tag leaves already scheduled jobs
                // with no match.
                case "DataUpdateJob":
                    return new FeatureSync();
                case "BatteryLifeMonitorJob":
                    return new BatteryLifeMonitorJob();
                case "ApplicationChangeJob":
                    return new ApplicationChangeJob();
                case "ConnectivityJob":
                    return new ConnectivityJob();
                case "DevicePowerJob":
                    return new DevicePowerJob();
                case "BackupFeatureChangeJob":
                    return new BackupFeatureChangeJob();
                case "LeanFeatureChangeJob":
                    return new FeatureChangeJob();
                case "DeviceManagementFeatureChangeJob":
                    return new DeviceManagementFeatureJob();
                case "DiagnosticFeatureChangeJob":
                    return new DiagnosticJob();
                case "AlertChangedJob":
                    return new AlertChangedJob();
                case "DailyUpdateJob":
                    return new DailyUpdateJob();
                case "GCMBackgroundJob":
                    return new GcmBackgroundJob();
                default:
                    return null;
            }
        }
    }
}
