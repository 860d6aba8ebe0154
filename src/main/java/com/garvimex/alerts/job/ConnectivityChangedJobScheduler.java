/*
 * Turns a connectivity broadcast into an immediate job request. It copies the intent's failover
 * and no-connectivity flags and a timestamp into the extras that ConnectivityChangedJob.shouldRun
 * requires. The request is logged, recorded as a breadcrumb and handed to a JobRequestListener.
 */
package com.garvimex.alerts.job;

import android.content.Intent;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garvimex.heartbeat.JobRequestListener;
import com.garvimex.heartbeat.JobRequestLogger;

public class ConnectivityChangedJobScheduler {
    /**
     * The tag given to the job request; it is a different string from
     * ConnectivityChangedJob.MONITORING.
     */
    public static final String TAG = "connectivity_changed_job";
    private final JobRequestListener jobScheduler;
    private final LogHelper logger;

    public ConnectivityChangedJobScheduler() {
        this(new JobRequestLogger(),
                new LogHelper(ConnectivityChangedJobScheduler.class));
    }

    /**
     * Lets callers such as tests supply their own listener and logger.
     */
    public ConnectivityChangedJobScheduler(JobRequestListener jobScheduler, LogHelper logger) {
        this.jobScheduler = jobScheduler;
        this.logger = logger;
    }

    /**
     * Starts the background ConnectivityChangedJob.
     *
     * @param intent    The connectivity intent
     * @param timestamp The timestamp stored with the job
     */
    public void scheduleConnectivityChangedJob(Intent intent, long timestamp) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putLong(ConnectivityChangedJob.INTENT_TIMESTAMP, timestamp);
        // Missing flags default to false, so all three keys the job checks for are always present.
        extras.putBoolean("isFailover", intent.getBooleanExtra("isFailover", false));
        extras.putBoolean("noConnectivity", intent.getBooleanExtra("noConnectivity", false));
        final JobRequest.Builder jobBuilder = new JobRequest.Builder(TAG);
        // The request runs as soon as possible, not after a delay.
        jobBuilder.startNow();
        jobBuilder.setExtras(extras);
        final JobRequest job = jobBuilder.build();
        logger.info("Scheduling connectivity changed job with ID " + job.getJobId());
        // The breadcrumb is recorded before the request is scheduled, so it exists even if
        // scheduling fails.
        BugTracker.addBreadcrumb("CRUMB_SCHEDULE_JOB", JobRequestLogger.describeRequest(job));
        jobScheduler.scheduleRequest(job);
    }
}
