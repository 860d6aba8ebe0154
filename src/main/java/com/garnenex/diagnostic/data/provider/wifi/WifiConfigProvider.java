/*
 * Finds the saved WiFi network that matches the current connection and wraps it in a WifiIpConfig.
 * It compares each configured network's networkId with the connection's network id and stops at
 * the first match. When there is no connection info, no configured list or no match,
 * getCurrentConfig returns null.
 */
package com.garnenex.diagnostic.data.provider.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public final class WifiConfigProvider {

	private Context context;
	private WifiManager wifiManager;

	public WifiConfigProvider(Context context, WifiManager wifiManager) {
		this.context = context;
		this.wifiManager = wifiManager;
	}

	public final IpConfiguration getCurrentConfig() {
		WifiConfiguration configuration = null;
		WifiInfo info = wifiManager.getConnectionInfo();

        // Find the current WiFi configuration defined on the device
		if (info != null) {
			List<WifiConfiguration> configurations = wifiManager
					.getConfiguredNetworks();

			if (configurations != null) {
				for (WifiConfiguration config : configurations) {
					if (config.networkId == info.getNetworkId()) {
						configuration = config;
						break;
					}
				}
			}
		}

		// Callers must handle null; the matched WifiConfiguration is read only by the WifiIpConfig
		// constructor.
		return (configuration != null) ? new WifiIpConfig(configuration) : null;
	}
}
