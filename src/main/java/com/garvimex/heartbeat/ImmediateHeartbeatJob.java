/*
 * Runs the same DailyJobWorker work as the daily job, but as a one-off request started
 * immediately; it returns SUCCESS whenever HeartbeatTask lets it run.
 */
package com.garvimex.heartbeat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.garvimex.heartbeat.work.DailyJobWorker;

/**
 * Runs the daily heartbeat work once, as soon as possible.
 */
public final class ImmediateHeartbeatJob extends HeartbeatTask {

    public ImmediateHeartbeatJob() {
        super("daily_heartbeat_monitoring");
    }

    @Override
    public final Job.Result doTask(Job.Params params) {
        new DailyJobWorker(getContext()).runDailyWork();
        return Job.Result.SUCCESS;
    }

    public static void scheduleImmediate() {
        // A new request replaces any pending one with this tag, and retries back off linearly from
        // 1000 ms.
        new JobRequest.Builder("immediate_heartbeat_tag")
                .startNow()
                .setBackoffCriteria(1000L, JobRequest.BackoffPolicy.LINEAR)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }
}
