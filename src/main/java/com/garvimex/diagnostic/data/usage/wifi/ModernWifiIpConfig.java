/*
 * Extracts static IP settings from a Wi-Fi configuration by reflectively calling getIpAssignment
 * and getStaticIpConfiguration, then reading fields of the returned object. All values are
 * computed once in the constructor and cached in string fields that the getters return unchanged.
 * Each field is read in its own try block, so one failure is reported and leaves only that value
 * empty. Unlike the legacy reader, the gateway, DNS and netmask values are filled whenever a
 * static configuration object exists, whatever the assignment says.
 */
package com.garvimex.diagnostic.data.usage.wifi;

import android.annotation.TargetApi;
import android.net.LinkAddress;
import android.net.wifi.WifiConfiguration;
import android.os.Build;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.ReflectionUtils;
import com.garvimex.diagnostic.helper.NetworkAddressHelper;

import java.net.InetAddress;
import java.util.List;

/**
 * TargetApi only tells lint that the newer APIs are intended here. It performs no version check at
 * runtime.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ModernWifiIpConfig implements WifiIpConfig {
    /**
     * An empty string means the value could not be read or was absent.
     */
    private String gateway = "";
    private String dns1 = "";
    private String dns2 = "";
    private String netmask = "";
    private boolean isStaticIp;

    /**
     * Создает новый поставщик настроек ip wifi
     *
     * @param wifiConfig Текущие настройки wifi
     */
    public ModernWifiIpConfig(WifiConfiguration wifiConfig) {
        try {
            // getIpAssignment returns an enum, whose name() is compared with "STATIC". On failure
            // isStaticIp keeps its default of false.
            Object ipAssignment = ReflectionUtils.invoke(wifiConfig, "getIpAssignment");
            String assignmentName = (String) ReflectionUtils.invoke(ipAssignment, "name");
            isStaticIp = "STATIC".equals(assignmentName);
        } catch (Exception e) {
            BugTracker.report("Error getting ipAssignment.", e);
        }

        // Null when the reflective call fails or returns null, and in either case gateway, DNS and
        // netmask all stay empty.
        Object staticIpConfig = readStaticIpConfiguration(wifiConfig);
        if (staticIpConfig != null) {
            try {
                InetAddress address = (InetAddress) ReflectionUtils.getDeclaredField(staticIpConfig, "gateway");
                if (address != null) {
                    gateway = address.getHostAddress();
                }
            } catch (Exception e) {
                BugTracker.report("Error reading gateway field.", e);
            }

            try {
                // The cast to List<InetAddress> is unchecked, so the element type is only checked
                // when each entry is dereferenced below.
                List<InetAddress> dnsServers = (List<InetAddress>) ReflectionUtils.getDeclaredField(staticIpConfig, "dnsServers");
                if (dnsServers != null) {
                    if (dnsServers.size() > 0) {
                        dns1 = dnsServers.get(0).getHostAddress();
                    }
                    // The second server is read only when at least two exist. With one server,
                    // dns2 stays empty.
                    if (dnsServers.size() > 1) {
                        dns2 = dnsServers.get(1).getHostAddress();
                    }
                }
            } catch (Exception e) {
                BugTracker.report("Error reading dnsServers field.", e);
            }

            try {
                LinkAddress linkAddress = (LinkAddress) ReflectionUtils.getDeclaredField(staticIpConfig, "ipAddress");
                if (linkAddress != null) {
                    // LinkAddress exposes the prefix length publicly, so no further reflection is
                    // needed to build the netmask.
                    netmask = NetworkAddressHelper.netmaskFromPrefix(linkAddress.getPrefixLength());
                }
            } catch (Exception e) {
                BugTracker.report("Error reading ipAddress field.", e);
            }
        }
    }

    /**
     * Возвращает состояние статического IP
     *
     * @return Состояние статического IP
     */
    @Override
    public final boolean isStaticIp() {
        return isStaticIp;
    }

    /**
     * Возвращает шлюз для сетевой карты, обслуживающей данный IP
     *
     * @return Шлюз для сетевой карты, обслуживающей данный IP
     */
    @Override
    public final String getGateway() {
        return gateway;
    }

    /**
     * Возвращает маску текущей сети
     *
     * @return Маска текущей сети
     */
    @Override
    public final String getNetmask() {
        return netmask;
    }

    /**
     * Возвращает primary DNS сервер
     *
     * @return Primary DNS сервер
     */
    @Override
    public final String getDns1() {
        return dns1;
    }

    /**
     * Возвращает вторичный DNS сервер
     *
     * @return Вторичный DNS сервер
     */
    @Override
    public final String getDns2() {
        return dns2;
    }

    /**
     * Reports the failure and returns null, and the constructor treats null as having no static
     * configuration.
     */
    private static Object readStaticIpConfiguration(WifiConfiguration wifiConfig) {
        try {
            return ReflectionUtils.invoke(wifiConfig, "getStaticIpConfiguration");
        } catch (Exception e) {
            BugTracker.report("Error calling getStaticIpConfiguration.", e);
        }
        return null;
    }
}
