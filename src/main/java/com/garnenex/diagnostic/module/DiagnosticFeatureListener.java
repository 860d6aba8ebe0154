/*
 * On a feature change and on registration, it schedules the diagnostic job. The job then applies
 * the current feature state.
 */
package com.garnenex.diagnostic.module;

import android.content.Context;

import com.garnenex.base.module.FeatureChangeListener;

public class DiagnosticFeatureListener extends FeatureChangeListener {

    @Override
    public final void onFeatureChanged() {
        DiagnosticJob.scheduleJob();
    }

    @Override
    public final void onRegister(Context context) {
        DiagnosticJob.scheduleJob();
    }
}
