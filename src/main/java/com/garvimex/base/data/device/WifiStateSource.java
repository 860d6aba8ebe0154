/*
 * Supplies the current Wi-Fi state as an integer code.
 */
package com.garvimex.base.data.device;

public interface WifiStateSource {

    int getWifiState();
}
