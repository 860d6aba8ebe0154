/*
 * Second entry point to the same MetricUploader as DataUploadJob, scheduled under its own tag with
 * a shorter window and fewer constraints. It does not override canRun, so no feature-flag check is
 * added.
 */
package com.garvimex.base.update.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.garnenex.common.util.TimeUtils;
import com.garvimex.base.update.upload.MetricUploader;
import com.garvimex.registration.job.RegistrationJob;

/**
 * Job to upload metrics.
 */
public final class MetricUploadJob extends RegistrationJob {

    private static final long MAX_UPLOAD_INTERVAL = TimeUtils.TimeUnit.HOURS.toMillis(7);

    @Override
    protected Job.Result doWork() {
        MetricUploader uploader = new MetricUploader(getContext());

        return uploader.upload();
    }

    /**
     * Runs within 7 hours, with no charging requirement or backoff settings; setUpdateCurrent
     * replaces a pending request with this tag rather than adding another.
     */
    public static void scheduleImmediateUpload(boolean onlyUnmeteredNetwork) {
        new JobRequest.Builder("immediate_upload_job_tag")
                .setRequiredNetworkType(onlyUnmeteredNetwork ? JobRequest.NetworkType.UNMETERED : JobRequest.NetworkType.NOT_ROAMING)
                .setExecutionWindow(1l, MAX_UPLOAD_INTERVAL)
                .setUpdateCurrent(true)
                .setRequirementsEnforced(true)
                .build()
                .schedule();
    }
}
