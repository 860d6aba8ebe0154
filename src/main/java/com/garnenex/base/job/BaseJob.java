package com.garnenex.base.job;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.gdpr.helper.GdprController;

/**
 * Gate shared by subclasses: runJob is reached only when the checks pass.
 */
public abstract class BaseJob extends Job {
    // Runs only for registered users whose data is not restricted.
    @Override
    @NonNull
    protected final Job.Result onRunJob(Job.Params params) {
        // Either check failing returns FAILURE without calling runJob.
        if (CoreMetadata.getInstance(getContext()).isRegistered() && !new GdprController(getContext()).isDataRestricted()) {
            return runJob(params);
        }
        return Job.Result.FAILURE;
    }

    protected abstract Job.Result runJob(Job.Params params);
}
