/*
 * Builds and submits an immediate job request for BatteryChangedJob. The intent file name and
 * start time are passed through the request extras. The request goes to a JobRequestListener, and
 * a breadcrumb describing it is recorded first.
 */
package com.garvimex.alerts.job;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garvimex.heartbeat.JobRequestListener;
import com.garvimex.heartbeat.JobRequestLogger;

public class BatteryChangedJobScheduler {

    /**
     * Same string as BatteryChangedJob.MONITORING.
     */
    public static final String TAG = "battery_change_monitoring";
    private JobRequestListener jobScheduler;
    private LogHelper logger;

    // default constructor
    public BatteryChangedJobScheduler() {
        this(new JobRequestLogger(),
                new LogHelper(BatteryChangedJobScheduler.class));
    }

    /**
     * Lets callers such as tests supply their own listener and logger.
     */
    public BatteryChangedJobScheduler(JobRequestListener jobScheduler, LogHelper logger) {
        this.jobScheduler = jobScheduler;
        this.logger = logger;
    }

    /**
     * startTime becomes the job's timestamp extra. filename must name a file under the cache
     * directory that holds the parcelled intent.
     */
    public void scheduleBatteryChangedJob(long startTime, String filename) {
        logger.info("scheduling battery changed job");

        // The tag is taken from the job class, so the job and its request share one constant.
        JobRequest.Builder builder = new JobRequest.Builder(BatteryChangedJob.MONITORING);

        PersistableBundleCompat extras = new PersistableBundleCompat();

        extras.putLong(BatteryChangedJob.TIMESTAMP_KEY, startTime);
        extras.putString(BatteryChangedJob.FILENME_KEY, filename);

        builder.setExtras(extras);
        // The request runs as soon as possible, not after a delay.
        builder.startNow();
        JobRequest job = builder.build();

        logger.info("scheduling battery changed job with job ID " + job.getJobId());
        BugTracker.addBreadcrumb("CRUMB_SCHEDULE_JOB", JobRequestLogger.describeRequest(job));
        jobScheduler.scheduleRequest(job);
    }

}
