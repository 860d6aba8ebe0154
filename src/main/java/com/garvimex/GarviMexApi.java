/*
 * Gives the app one shared API object whose implementation is picked on the first getInstance
 * call: the full one when the calling process's name equals the package name, otherwise a
 * do-nothing one. Double-checked locking on the volatile field makes every later call return that
 * same object, ignoring the context it is given. The abstract methods set out what both
 * implementations offer: setup with an API key and diagnostics flag, switches for metric
 * collection, upload network and background monitoring, user properties, and getters for the
 * feature APIs.
 */
package com.garvimex;

import android.app.ActivityManager;
import android.content.Context;

import com.garnenex.common.util.RemoteBugTracker;
import com.garvimex.alerts.AlertsApi;
import com.garvimex.tools.BatteryBoostApi;
import com.garvimex.tools.BatteryForecastApi;
import com.garvimex.tools.DataMonitorApi;
import com.garvimex.tools.SpeedTestApi;
import com.garvimex.tools.StorageApi;
import com.garvimex.tools.ToolsApi;

import java.util.List;
import java.util.Map;

public abstract class GarviMexApi {

    private static volatile GarviMexApi instance;

    /**
     * Get the GarviMex API. Outside the app's main process a no-op implementation is returned.
     *
     * @param context A context used to look up the package and the current process.
     * @return GarviMex API.
     */
    public static GarviMexApi getInstance(Context context) {
        // Reads the volatile field once into a local, so once the instance exists each call costs
        // a single volatile read.
        GarviMexApi result = instance;

        if (result == null) {
            synchronized (GarviMexApi.class) {
                // Re-read under the lock, since another thread may have created the instance
                // between the first check and acquiring the lock.
                result = instance;
                if (result == null) {
                    BatteryBoostFactory batteryBoostFactory = new BatteryBoostFactory();

                    String packageName = context.getPackageName();
                    // When the process name cannot be found it is null, equals returns false and
                    // the do-nothing implementation is chosen.
                    boolean mainProcess =
                            packageName.equals(getCurrentProcessName(context));

                    if (mainProcess) {
                        instance = result = new GarviMexApiImpl(batteryBoostFactory);
                    } else {
                        instance = result = new NoOpGarviMexApi();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Matches this process's pid against the running app processes and returns that entry's name,
     * or null when the list is null or has no match.
     */
    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfoList = manager.getRunningAppProcesses();

        if (procInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfoList) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    public abstract void init(Context context, String apiKey, boolean diagnostics);

    public abstract void enableMetricCollection();

    public abstract void disableMetricCollection();

    public abstract void metricUploadOnWifiOnly(boolean wifiOnly);

    public abstract void enableBackgroundMonitoring();

    public abstract void disableBackgroundMonitoring();

    public abstract void setUserProperty(String name, Object value);

    public abstract void setUserProperties(Map<String, Object> userProperties);

    public abstract ToolsApi getToolsApi();

    public abstract BatteryBoostApi getBatteryBoostApi();

    public abstract DataMonitorApi getDataMonitorApi();

    public abstract StorageApi getStorageApi();

    public abstract AlertsApi getAlertsApi();

    public abstract BatteryForecastApi getBatteryForecastApi();

    public abstract void setRemoteBugTracker(RemoteBugTracker remoteBugTracker);

    /**
     * @return the API key.
     * @throws NoApiKeyGarviMexException When there is no API key.
     */
    public abstract String getApiKey() throws NoApiKeyGarviMexException;

    public abstract SpeedTestApi getSpeedTestApi();
}
