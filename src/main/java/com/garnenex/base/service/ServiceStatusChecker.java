package com.garnenex.base.service;

import android.app.ActivityManager;

import java.util.List;

/**
 * Whether a service of this app is running.
 */
public final class ServiceStatusChecker {
    private final ActivityManager activityManager;

    public ServiceStatusChecker(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    /**
     * @param serviceClassName the service's class name
     */
    public boolean isServiceRunning(String serviceClassName) {
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (service.service != null && serviceClassName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
