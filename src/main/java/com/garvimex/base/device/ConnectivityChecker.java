/*
 * Declares queries for Wi-Fi hardware support, enabled state and the count of visible scan
 * results.
 */
package com.garvimex.base.device;

public interface ConnectivityChecker {

    int getScanResultCount();

    boolean isWifiEnabled();

    boolean isWifiSupported();

}
