/*
 * Records Wi-Fi state into a diagnostic snapshot. The constructor looks up the Wi-Fi system
 * service and, when one is present, finds the saved network configuration whose network id matches
 * the current connection. It wraps that configuration in an IP-config reader chosen by API level.
 * collect() later writes the enabled flag, the IP settings, the SSID and a signal label as string
 * entries through put(). The two Maybe fields carry state from construction to collection, so the
 * configuration is fixed when the object is built, while the SSID and signal are read when
 * collect() runs.
 */
package com.garvimex.diagnostic.data.snapshot;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.garnenex.common.util.Maybe;
import com.garvimex.diagnostic.data.usage.wifi.LegacyWifiIpConfig;
import com.garvimex.diagnostic.data.usage.wifi.ModernWifiIpConfig;
import com.garvimex.diagnostic.data.usage.wifi.WifiIpConfig;
import com.garvimex.diagnostic.data.usage.wifi.WifiManagerHolder;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class WifiSnapshot extends BaseSnapshot {

    @NonNull
    private Maybe<android.net.wifi.WifiManager> wifiManager;
    @NonNull
    private Maybe<WifiIpConfig> staticIpConfig;

    public WifiSnapshot(Context context, Date date) {
        super(context, date);
        // The service is looked up through the application context, and the cast result is wrapped
        // as it is returned.
        wifiManager = Maybe.just((android.net.wifi.WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE));
        if (wifiManager.hasValue()) {
            WifiManagerHolder holder = new WifiManagerHolder(context,
                    wifiManager.getValue());
            // find the saved configuration of the network that is currently connected
            WifiInfo connectionInfo = holder.wifiManager.getConnectionInfo();
            // Stays null when there is no connection info, no list of configured networks, or no
            // network id match.
            WifiConfiguration staticConfig = null;
            if (connectionInfo != null) {
                List<WifiConfiguration> configuredNetworks = holder.wifiManager.getConfiguredNetworks();
                if (configuredNetworks != null) {
                    Iterator<WifiConfiguration> iterator = configuredNetworks.iterator();
                    while (iterator.hasNext()) {
                        WifiConfiguration configuration = iterator.next();
                        // Matching is by network id only; the first configured entry with the
                        // connection's id is taken and the loop stops.
                        if (configuration.networkId == connectionInfo.getNetworkId()) {
                            staticConfig = configuration;
                            break;
                        }
                    }
                }
            }
            // API 21 (Lollipop) and later read IP settings through ModernWifiIpConfig, and earlier
            // versions through LegacyWifiIpConfig; with no matching configuration the Maybe is
            // built from null.
            staticIpConfig = Maybe.just(staticConfig != null
                    ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? new ModernWifiIpConfig(staticConfig)
                        : new LegacyWifiIpConfig(staticConfig))
                    : null
            );
        } else {
            // Without the Wi-Fi service there is no configuration to read, and collect() writes no
            // Wi-Fi keys at all.
            staticIpConfig = Maybe.nothing();
        }
    }

    @Override
    protected final void collect() {
        if (wifiManager.hasValue()) {
            // Booleans are stored as the strings 1 and 0.
            put("wifi_enabled", wifiManager.getValue().isWifiEnabled() ? "1" : "0");

            if (staticIpConfig.hasValue()) {
                put("wifi_use_static_ip", staticIpConfig.getValue().isStaticIp() ? "1" : "0");

                put("wifi_static_gateway", staticIpConfig.getValue().getGateway());
                put("wifi_static_netmask", staticIpConfig.getValue().getNetmask());
                put("wifi_static_dns1", staticIpConfig.getValue().getDns1());
                put("wifi_static_dns2", staticIpConfig.getValue().getDns2());
                // Connection info is fetched again here, so the SSID and signal reflect the moment
                // of collection, not of construction.
                WifiInfo wifiInfo = wifiManager.getValue().getConnectionInfo();
                put("wifi_ssid", wifiInfo.getSSID());

                String signalStrength;
                // calculateSignalLevel maps the RSSI onto levels 0 to 4; for example level 3 gives
                // good, and level 0 falls to the default label.
                switch (android.net.wifi.WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5)) {
                    case 4:
                        signalStrength = "excellent";
                        break;
                    case 3:
                        signalStrength = "good";
                        break;
                    case 2:
                        signalStrength = "fair";
                        break;
                    case 1:
                        signalStrength = "very weak";
                        break;
                    default:
                        signalStrength = "no signal";

                }
                put("wifi_signal_strength", signalStrength);
            } else {
                // Without an IP config, every detail key is still written as an empty string, so
                // the snapshot keeps the same set of keys; wifi_enabled was already written above.
                put("wifi_use_static_ip", "");
                put("wifi_static_gateway", "");
                put("wifi_static_netmask", "");
                put("wifi_static_dns1", "");
                put("wifi_static_dns2", "");
                put("wifi_ssid", "");
                put("wifi_signal_strength", "");
            }
        }
    }
}
