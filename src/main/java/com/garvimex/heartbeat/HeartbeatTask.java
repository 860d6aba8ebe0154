package com.garvimex.heartbeat;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.garvimex.GarviMexApiImpl;
import com.garvimex.base.data.feature.ClientFeatureStore;

/**
 * Base class for heartbeat jobs. The task only runs when the SDK is
 * initialized and the given feature is available.
 */
public abstract class HeartbeatTask extends Job {

    private String tag;

    public HeartbeatTask(String tag) {
        this.tag = tag;
    }

    @Override
    @NonNull
    protected final Job.Result onRunJob(Job.Params params) {
        // When the SDK is not initialized or the feature is unavailable, the job reports failure
        // without calling doTask.
        return shouldRun()
                ? doTask(params)
                : Job.Result.FAILURE;
    }

    protected boolean shouldRun() {
        // The instance is discarded; only the static initialized state is checked.
        new GarviMexApiImpl();
        return GarviMexApiImpl.isInitialized()
                && ClientFeatureStore.isAvailable(tag);
    }

    protected abstract Job.Result doTask(Job.Params params);
}
