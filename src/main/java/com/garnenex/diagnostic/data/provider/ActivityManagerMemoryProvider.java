package com.garnenex.diagnostic.data.provider;

import android.app.ActivityManager;

import com.garnenex.diagnostic.data.model.MemoryUsage;

/**
 * Memory figures from the activity manager, queried afresh on each call.
 */
public final class ActivityManagerMemoryProvider implements MemoryProvider {
    private final ActivityManager activityManager;

    public ActivityManagerMemoryProvider(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryUsage getMemoryUsage() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Total, available and threshold bytes, in that order.
        return new MemoryUsage(memoryInfo.totalMem, memoryInfo.availMem, memoryInfo.threshold);
    }
}
