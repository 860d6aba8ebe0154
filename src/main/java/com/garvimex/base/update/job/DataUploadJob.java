/*
 * Scheduled metric upload job: doWork delegates to MetricUploader, and canRun additionally
 * requires the remote "metric_collection" feature. scheduleUpload queues it under one tag,
 * replacing any pending request with that tag, to run within 12 hours while charging.
 */
package com.garvimex.base.update.job;

import com.evernote.android.job.JobRequest;
import com.garnenex.common.util.TimeUtils;
import com.garvimex.base.data.feature.ClientFeatureStore;
import com.garvimex.base.update.upload.MetricUploader;
import com.garvimex.registration.job.RegistrationJob;

public final class DataUploadJob extends RegistrationJob {
    private static final long UPLOAD_INTERVAL = TimeUtils.TimeUnit.HOURS.toMillis(12);
    private static final long RETRY_INTERVAL = TimeUtils.TimeUnit.HOURS.toMillis(1);

    @Override
    protected Result doWork() {
        MetricUploader uploader = new MetricUploader(getContext());
        return uploader.upload();
    }

    @Override
    protected boolean canRun(Params params) {
        return super.canRun(params) && ClientFeatureStore.isRemoteEnabled("metric_collection");
    }

    /**
     * The flag chooses UNMETERED when true, otherwise NOT_ROAMING; enforced requirements keep the
     * job from running until network and charging conditions hold, and the linear backoff adds one
     * hour per retry.
     */
    public static void scheduleUpload(boolean onlyUnmeteredNetwork) {
        new JobRequest.Builder("upload_tag")
                .setRequiredNetworkType(onlyUnmeteredNetwork ? JobRequest.NetworkType.UNMETERED : JobRequest.NetworkType.NOT_ROAMING)
                .setExecutionWindow(1l, UPLOAD_INTERVAL)
                .setBackoffCriteria(RETRY_INTERVAL, JobRequest.BackoffPolicy.LINEAR)
                .setUpdateCurrent(true)
                .setRequiresCharging(true)
                .setRequirementsEnforced(true)
                .build()
                .schedule();
    }
}
