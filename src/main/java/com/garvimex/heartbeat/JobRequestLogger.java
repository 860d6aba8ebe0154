package com.garvimex.heartbeat;

import android.support.annotation.NonNull;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.garnenex.common.util.BugTracker;

/**
 * Leaves a breadcrumb for each job request before scheduling it.
 */
public final class JobRequestLogger implements JobRequestListener {

    /**
     * The manager that schedules the requests.
     */
    private final JobManager jobManager;


    /**
     * Uses the shared job manager.
     */
    public JobRequestLogger() {
        this(JobManager.instance());
    }

    /**
     * @param jobManager the job manager used to schedule the requests.
     */
    public JobRequestLogger(JobManager jobManager) {
        this.jobManager = jobManager;
    }

    @Override
    public final void scheduleRequest(@NonNull JobRequest request) {
        // The breadcrumb is recorded before scheduling, so it exists even if scheduling throws.
        BugTracker.addBreadcrumb("CRUMB_SCHEDULE_JOB", describeRequest(request));
        jobManager.schedule(request);
    }

    /**
     * Builds a one-line summary of the request for breadcrumbs. The required network type must be
     * non-null, because its name is read.
     */
    public static String describeRequest(JobRequest request) {
        return "request{" +
                "id=" + request.getJobId() +
                ", tag=" + request.getTag() +
                ", isExact=" + request.isExact() +
                ", requiredNetwork=" + request.requiredNetworkType().name() +
                ", chargingType=" + request.requiresCharging() +
                ", requirementsEnforced=" + request.requirementsEnforced() +
                ", scheduledAt=" + request.getScheduledAt() +
                ", intervalMs=" + request.getIntervalMs() +
                ", startMs=" + request.getStartMs() +
                ", endMs=" + request.getEndMs() +
                '}';
    }

}
