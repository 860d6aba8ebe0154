/*
 * Answers ClientDetails queries by reading android.os.Build constants on each call, keeping no
 * state of its own.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.os.Build;

public final class AndroidBuildInfo implements ClientDetails {

    @Override
    public final String getDeviceName() {
        // Yields the Android release string.
        return android.os.Build.VERSION.RELEASE;
    }

    @Override
    public final String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    @Override
    public final String getOsVersion() {
        // Yields the manufacturer name.
        return android.os.Build.MANUFACTURER;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public final String getAppVersion() {
        // Radio firmware version; getRadioVersion exists only from API 14, which the TargetApi
        // annotation declares.
        return android.os.Build.getRadioVersion();
    }

    @Override
    public final int getBuildNumber() {
        // The SDK level as an integer.
        return android.os.Build.VERSION.SDK_INT;
    }
}
