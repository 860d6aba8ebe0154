/*
 * Exposes the Wi-Fi state through WifiStateSource by forwarding each call to the WifiManager
 * passed to the constructor.
 */
package com.garvimex.base.data.device;

import android.net.wifi.WifiManager;

public final class WifiStateReader implements WifiStateSource {

    private WifiManager wifiManager;

    public WifiStateReader(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public final int getWifiState() {
        return wifiManager.getWifiState();
    }
}
