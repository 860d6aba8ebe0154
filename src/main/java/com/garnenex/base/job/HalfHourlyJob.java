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
        BatteryLifeRecorder.refresh(e());
        return Job.Result.SUCCESS;
    }

    public static void schedule() {
        // Periodic every INTERVAL (30 minutes), with the persisted flag set so the schedule is
        // kept on the device.
        new JobRequest.Builder("HalfHourlyJob").a(INTERVAL).c(true).b().B();
    }

    public static void scheduleWithBackoff() {
        // Same 30 minute period with a 1 second exponential backoff.
        new JobRequest.Builder("HalfHourlyJob").a(1L, 1800000L).setBackoffCriteria(1000L, JobRequest.BackoffPolicy.EXPONENTIAL).c(true).b().B();
    }
}
