/*
 * Answers Wi-Fi questions from the platform. PackageManager reports hardware support, WifiManager
 * reports enabled state and scan results, and PermissionHelper gates scan access on the coarse
 * location permission. Every method that touches WifiManager answers false or 0 when it is null.
 */
package com.garvimex.base.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.garvimex.base.helper.PermissionHelper;

import java.util.List;

public final class WifiConnectivityChecker implements ConnectivityChecker {

    public WifiManager wifiManager;

    private PermissionHelper permissionHelper;

    private PackageManager packageManager;

    private WifiConnectivityChecker(WifiManager wifiManager, PackageManager packageManager, PermissionHelper permissionHelper) {
        this.wifiManager = wifiManager;
        this.packageManager = packageManager;
        this.permissionHelper = permissionHelper;
    }

    /**
     * Both system services are taken from the application context rather than the context passed
     * in.
     */
    public WifiConnectivityChecker(Context context) {
        this((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE),
                context.getApplicationContext().getPackageManager(), PermissionHelper.Factory.create(context));
    }

    @Override
    public final boolean isWifiSupported() {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI);
    }

    @Override
    public final boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    @Override
    public final int getScanResultCount() {
        // Without the coarse location permission, or without a WifiManager, the count is 0 rather
        // than an error.
        if (permissionHelper.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION) && wifiManager != null) {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            // A null scan list is counted as 0 results.
            if (scanResults == null) {
                return 0;
            } else {
                return scanResults.size();
            }
        }

        return 0;
    }

    /**
     * False whenever WifiManager is null, whatever the permission state.
     */
    public final boolean hasPermissionForWifi(String permission) {
        return wifiManager != null && permissionHelper.isPermissionGranted(permission);
    }
}
