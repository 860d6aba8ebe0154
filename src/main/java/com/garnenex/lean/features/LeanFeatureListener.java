package com.garnenex.lean.features;

import android.content.Context;

import com.garnenex.base.module.FeatureChangeListener;

/**
 * Schedules the feature change job when features change or the listener is registered.
 */
public class LeanFeatureListener extends FeatureChangeListener {

    @Override
    protected final void onFeatureChanged() {
        // Both a change and registration schedule the same job, so state is brought up to date
        // even if no change ever happens.
        FeatureChangeJob.schedule();
    }

    @Override
    protected final void onRegister(Context context) {
        FeatureChangeJob.schedule();
    }
}
