/*
 * Connects the backup module to feature-change callbacks: registration adds a BackupLimitPolicy
 * callback and schedules BackupFeatureChangeJob, and every later feature change schedules that job
 * again.
 */
package com.garnenex.backup.module;

import android.content.Context;

import com.garnenex.backup.policy.BackupLimitPolicy;
import com.garnenex.base.helper.ListenerRegistry;
import com.garnenex.base.module.FeatureChangeListener;

public class BackupFeatureListener extends FeatureChangeListener {
    @Override
    public final void onRegister(Context context) {
        ListenerRegistry.getInstance().addCallback(new BackupLimitPolicy());
        BackupFeatureChangeJob.scheduleJob();
    }

    @Override
    public final void onFeatureChanged() {
        BackupFeatureChangeJob.scheduleJob();
    }
}
