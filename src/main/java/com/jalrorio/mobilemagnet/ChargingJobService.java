package com.jalrorio.mobilemagnet;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

/**
 * Job-based counterpart of PowerConnectionReceiver, for a backup that was held back because the
 * device was not charging. Like ConnectivityJobService it keeps its own static state: only a
 * change from not charging to charging restarts the failed backup.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ChargingJobService extends JobService {
    static boolean charging = false;

    /**
     * Sets the charging state the next run compares against; false makes the next run that finds
     * the device charging restart the backup.
     */
    static void setScheduleEnabled(boolean flag) {
        charging = flag;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        boolean oldCharging = charging;
        charging = PowerConnectionReceiver.isCharging(this);
        if (!oldCharging && charging) {
            ContentTypeUtils.restartFailedBackup(this);
        } else if (!charging) {
            scheduleJob(this);
        }
        return false;
    }

    public static void scheduleJob(Context context) {
        // Below API N nothing is scheduled, as in ConnectivityJobService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
            ComponentName serviceComponent = new ComponentName(context, ChargingJobService.class);
            // Its own job id, so it does not replace the connectivity job (id 10).
            JobInfo build = new JobInfo.Builder(11, serviceComponent)
                    .setRequiresCharging(true)
                    .setPersisted(true)
                    .build();
            jobScheduler.schedule(build);
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
