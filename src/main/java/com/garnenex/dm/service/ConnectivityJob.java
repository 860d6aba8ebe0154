/*
 * Job that schedules a retry of a failed device update once the device has a network. When a
 * network is active and the stored check-in failure count is positive, it checks whether the last
 * failure is more than an hour old. If so, it logs a DeviceUpdateRetryException and schedules a
 * one-off daily update. Every path returns SUCCESS.
 */
package com.garnenex.dm.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.job.BaseJob;
import com.garnenex.base.job.DailyUpdateJob;
import com.garnenex.base.util.UserInfoManager;

public final class ConnectivityJob extends BaseJob {
    private static LogHelper logger = new LogHelper(ConnectivityJob.class.getSimpleName());

    @Override
    protected final Job.Result runJob(Job.Params params) {
        Context context = this.getContext().getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and in that case the job
        // does nothing.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null) {
            CoreMetadata coreMetadata = CoreMetadata.getInstance(context);
            int failures = coreMetadata.getCheckinFailures();
            long lastFailureTimestamp = coreMetadata.getLastFailureTime();

            if (failures > 0) {
                // 60 * 60 * 1000 = 3,600,000 ms. For a failure at time T, only runs after T +
                // 3,600,000 retry. A run 30 minutes after the failure does nothing and waits for a
                // later connectivity event.
                if (System.currentTimeMillis() > lastFailureTimestamp + 60 * 60 * 1000) {
                    // The exception is created only to carry the message to the error log; it is
                    // not thrown here.
                    UserInfoManager.getInstance().logError("Device update retried", new DeviceUpdateRetryException("Device update retried"));
                    DailyUpdateJob.scheduleOnce();
                }
            }
        }

        return Job.Result.SUCCESS;
    }

    public static void schedule() {
        new JobRequest.Builder("ConnectivityJob").setExecutionWindow(1, 30 * 60 * 1000).setBackoffCriteria(1000, JobRequest.BackoffPolicy.EXPONENTIAL).setUpdateCurrent(true).build().schedule();
    }

    /**
     * Exception type passed to logError for retried updates; it holds nothing but its message.
     */
    public static final class DeviceUpdateRetryException extends Exception {
        public DeviceUpdateRetryException(String s) {
            super(s);
        }
    }
}
