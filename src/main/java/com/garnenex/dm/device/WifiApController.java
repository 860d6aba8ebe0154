package com.garnenex.dm.device;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.garnenex.base.util.CrashReporter;

import java.lang.reflect.Method;

/**
 * Switches the Wi-Fi access point (tethering hotspot). WifiManager has no public call for it, so
 * the platform's setWifiApEnabled is reached by reflection; where the platform lacks it or refuses
 * the app, nothing changes.
 */
public final class WifiApController {

    private static WifiApController instance;

    private final WifiManager wifiManager;

    private WifiApController(Context context) {
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiApController getInstance(Context context) {
        if (instance == null) {
            instance = new WifiApController(context);
        }
        return instance;
    }

    /**
     * @return whether the platform took the request
     */
    public final boolean setApEnabled(boolean enabled) {
        if (wifiManager == null) {
            return false;
        }
        try {
            // The access point and the Wi-Fi client cannot run together.
            if (enabled) {
                wifiManager.setWifiEnabled(false);
            }
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            return (Boolean) method.invoke(wifiManager, null, enabled);
        } catch (Exception e) {
            CrashReporter.getInstance().logError("Wi-Fi access point could not be switched", e);
            return false;
        }
    }
}
