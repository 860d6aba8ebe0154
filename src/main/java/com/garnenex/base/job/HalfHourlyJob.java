package com.garnenex.base.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.garnenex.diagnostic.alerts.BatteryLifeRecorder;

import java.util.concurrent.TimeUnit;

/**
 * Refreshes the battery-life record every 30 minutes.
 */
public final class HalfHourlyJob extends BaseJob {
    private static final long INTERVAL = TimeUnit.MINUTES.toMillis(30);

    @Override
    protected final Job.Result runJob(Job.Params params) {
        BatteryLifeRecorder.refresh(getContext());
        return Job.Result.SUCCESS;
    }

    public static void schedule() {
        // Periodic every INTERVAL (30 minutes); a new schedule replaces the one already kept.
        new JobRequest.Builder("HalfHourlyJob").setPeriodic(INTERVAL).setUpdateCurrent(true).build().schedule();
    }

    public static void scheduleWithBackoff() {
        // Within the next 30 minutes, with a 1 second exponential backoff.
        new JobRequest.Builder("HalfHourlyJob").setExecutionWindow(1L, 1800000L).setBackoffCriteria(1000L, JobRequest.BackoffPolicy.EXPONENTIAL).setUpdateCurrent(true).build().schedule();
    }
}
