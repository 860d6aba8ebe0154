/*
 * Turns a power broadcast into an immediate PowerChangeJob request. The intent action and the
 * notification time are stored in the extras that the job reads. The request is logged, recorded
 * as a breadcrumb and handed to a JobRequestListener.
 */
package com.garvimex.alerts.job;

import android.content.Intent;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garvimex.heartbeat.JobRequestListener;
import com.garvimex.heartbeat.JobRequestLogger;

public class PowerChangeJobScheduler {

    /**
     * The tag given to the job request; it is a different string from PowerChangeJob.MONITORING.
     */
    public static final String TAG = "power_change_job_tag";
    private final JobRequestListener jobScheduler;
    private final LogHelper logger;

    public PowerChangeJobScheduler() {
        this(new JobRequestLogger(), new LogHelper(PowerChangeJobScheduler.class));
    }

    /**
     * Lets callers such as tests supply their own listener and logger.
     */
    public PowerChangeJobScheduler(JobRequestListener jobScheduler, LogHelper logger) {
        this.jobScheduler = jobScheduler;
        this.logger = logger;
    }

    /**
     * Schedules a PowerChangeJob, which updates alerts and may record a snapshot.
     *
     * @param intent         the intent handed to the receiver
     * @param currentTimeLong the time it was notified
     */
    public void schedulePowerChangeJob(Intent intent, Long currentTimeLong) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        // The action is what tells the job whether to log a connect or a disconnect event.
        extras.putString(PowerChangeJob.INTENT_ACTION_KEY, intent.getAction());
        extras.putLong(PowerChangeJob.EXTRA_CURRENT_TIME, currentTimeLong.longValue());

        JobRequest.Builder jobBuilder = new JobRequest.Builder(TAG);
        jobBuilder.setExtras(extras);
        // The request runs as soon as possible, not after a delay.
        jobBuilder.startNow();
        JobRequest job = jobBuilder.build();
        logger.info("Starting PowerChangeJob with ID " + job.getJobId());
        // The breadcrumb is recorded before the request is scheduled.
        BugTracker.addBreadcrumb("CRUMB_SCHEDULE_JOB", JobRequestLogger.describeRequest(job));
        jobScheduler.scheduleRequest(job);
    }

}
