package com.garvimex.heartbeat;

import android.support.annotation.NonNull;

import com.garvimex.GarviMexApiImpl;
import com.garvimex.base.data.feature.ClientFeatureStore;

/**
 * Base class for daily heartbeat jobs. The task only runs when the SDK is
 * initialized and the given feature is available.
 */
public abstract class HeartbeatJobBase extends com.evernote.android.job.DailyJob {

    private String tag;

    public HeartbeatJobBase(String tag) {
        this.tag = tag;
    }

    @Override
    @NonNull
    protected final DailyJobResult onRunDailyJob(Params params) {
        // The new instance is created and discarded; the check below depends only on static state.
        new GarviMexApiImpl();

        // The task runs only once the SDK is initialized and the feature named by the tag is
        // available. Otherwise the default result code is returned without running.
        boolean shouldRun = GarviMexApiImpl.isInitialized() && ClientFeatureStore.isAvailable(tag);
        return shouldRun ? runTask() : DailyJobResult.SUCCESS;
    }

    protected abstract DailyJobResult runTask();

}
