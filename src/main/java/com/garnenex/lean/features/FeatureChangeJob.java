/*
 * Schedules a tagged background job whose run builds an IntercomSetup from the job's context and
 * calls updateIntercomState, then connectIntercom.
 */
package com.garnenex.lean.features;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.garnenex.base.job.BaseJob;
import com.garnenex.lean.IntercomSetup;

import java.util.concurrent.TimeUnit;

/**
 * Job: Feature listener
 *
 * @see LeanFeatureListener#onRegister(android.content.Context)
 * @see LeanFeatureListener#onFeatureChanged()
 */
public final class FeatureChangeJob extends BaseJob {

    public static void schedule() {
        // Runs between 1 ms and 30 minutes after scheduling; setUpdateCurrent(true) replaces any
        // pending request with the same tag, so repeated schedule() calls leave a single job.
        new JobRequest.Builder("LeanFeatureChangeJob")
                .setExecutionWindow(1L, TimeUnit.MINUTES.toMillis(30))
                .setBackoffCriteria(1000L, JobRequest.BackoffPolicy.EXPONENTIAL)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    @Override
    protected final Job.Result runJob(final Job.Params params) {
        IntercomSetup intercom = new IntercomSetup(getContext(), false);
        intercom.updateIntercomState();
        intercom.connectIntercom();
        return Job.Result.SUCCESS;
    }
}
