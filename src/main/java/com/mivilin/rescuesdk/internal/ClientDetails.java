/*
 * Read-only details about the client device and app.
 */
package com.mivilin.rescuesdk.internal;

public interface ClientDetails {
    String getDeviceName();

    String getDeviceModel();

    String getOsVersion();

    String getAppVersion();

    int getBuildNumber();
}
