/*
 * Job-scheduler path for connectivity tracking. onStartJob refreshes the static internet and Wi-Fi
 * flags and restarts a failed backup when either changes to connected. While the network the
 * settings need is still missing, it calls scheduleJob again. scheduleJob builds a persisted job
 * whose network and charging rules follow the backup settings.
 */
package com.jalrorio.mobilemagnet;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ConnectivityJobService extends JobService {
    String tag = "EPA";
    /**
     * Static so values carry over between job runs; the setters let other code set them first.
     */
    static boolean wifiConnected = false;
    static boolean connectedToInternet = false;

    static void setConnectedToInternet(boolean flag) {
        connectedToInternet = flag;
    }

    static void setWifiConnected(boolean flag) {
        wifiConnected = flag;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        boolean needwifionly = BackupScheduleFragment.getOverWifiOnly(this);
        boolean oldconnectedToInternet = connectedToInternet;
        boolean oldwifiConnected = wifiConnected;

        new StringBuilder("wasConnectedToInternet is ").append(oldconnectedToInternet);
        connectedToInternet = ContentTypeUtils.hasNetworkConnection(this, false);
        new StringBuilder("isConnectedToInternet is ").append(connectedToInternet).append(" needswifionly is ")
                .append(needwifionly);
        wifiConnected = ContentTypeUtils.isOnWifi(this);
        // Branch order matters: a return of internet access counts only when wifi-only is off, and
        // Wi-Fi coming up restarts in either case, at most once per run.
        if (!oldconnectedToInternet && connectedToInternet && !needwifionly) {
            ContentTypeUtils.restartFailedBackup(this);
        } else if (!oldwifiConnected && wifiConnected) {
            ContentTypeUtils.restartFailedBackup(this);
        } else if (!connectedToInternet || (!wifiConnected && needwifionly)) {
            scheduleJob(this);
        }
        // False tells the system all work finished inside this call.
        return false;
    }

    public static void scheduleJob(Context context) {
        // Below Android N nothing is scheduled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JobScheduler jobScheduler =
                    context.getSystemService(JobScheduler.class);
            int connectivity;
            boolean needwifionly = BackupScheduleFragment.getOverWifiOnly(context);
            if (needwifionly) {
                // The wifi-only option maps to an unmetered network rule.
                connectivity = JobInfo.NETWORK_TYPE_UNMETERED;
            } else {
                connectivity = JobInfo.NETWORK_TYPE_ANY;
            }
            ComponentName serviceComponent = new ComponentName(context, ConnectivityJobService.class);
            // Fixed job id 10, so each schedule call replaces the pending job with that id rather
            // than adding another.
            JobInfo build = new JobInfo.Builder(10, serviceComponent)
                    .setRequiresCharging(BackupScheduleFragment.getWhileChargingOnly(context))
                    .setRequiredNetworkType(connectivity)
                    .setPersisted(true)
                    .build();
            jobScheduler.schedule(build);
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // True asks the system to reschedule the job if it is stopped early.
        return true;
    }
}
