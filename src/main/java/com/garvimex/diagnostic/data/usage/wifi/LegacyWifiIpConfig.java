/*
 * Reads the static IP settings of a Wi-Fi configuration through reflection on its non-public
 * fields ipAssignment and linkProperties. The constructor pulls the link addresses, routes and DNS
 * list out of linkProperties once and decides whether the assignment is static. Each getter
 * returns an empty string unless the assignment is static, and the gateway and netmask are
 * resolved from the cached lists on every call. Reflection failures are reported to BugTracker
 * rather than thrown.
 */
package com.garvimex.diagnostic.data.usage.wifi;

import android.net.wifi.WifiConfiguration;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.ReflectionUtils;
import com.garvimex.diagnostic.helper.NetworkAddressHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;

public final class LegacyWifiIpConfig implements WifiIpConfig {
    private WifiConfiguration wifiConfig;
    private Object ipAssignment;
    private Object linkProperties;
    private ArrayList<? extends Object> linkAddresses;
    private ArrayList<? extends Object> routes;
    private ArrayList<? extends Object> dnsServers;
    private boolean isStaticIp;

    /**
     * Создает новый поставщик настроек ip wifi
     *
     * @param wifiConfig Текущие настройки wifi
     */
    public LegacyWifiIpConfig(WifiConfiguration wifiConfig) {
        // A null configuration fails fast here rather than inside the reflective reads.
        if (wifiConfig == null) {
            throw new IllegalArgumentException("wifiConfig can not be null.");
        }
        this.wifiConfig = wifiConfig;

        // isStaticIp is assigned last, so it becomes true only when every reflective read above
        // returned without throwing. If any read throws, it stays false and all getters return
        // empty strings.
        try {
            this.ipAssignment = ReflectionUtils.getField(this.wifiConfig, "ipAssignment");
            this.linkProperties = ReflectionUtils.getField(this.wifiConfig, "linkProperties");
            this.linkAddresses = (ArrayList) ReflectionUtils.getDeclaredField(this.linkProperties, "mLinkAddresses");
            this.routes = (ArrayList) ReflectionUtils.getDeclaredField(this.linkProperties, "mRoutes");
            this.dnsServers = (ArrayList) ReflectionUtils.getDeclaredField(this.linkProperties, "mDnses");

            // getIpAssignmentName catches its own errors and returns an empty string, which also
            // makes isStaticIp false.
            isStaticIp = "STATIC".equals(getIpAssignmentName());
        } catch (Exception e) {
            BugTracker.report("Error getting WifiConfiguration properties.", e);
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
        return isStaticIp ? readGatewayFromRoutes() : "";
    }

    /**
     * Возвращает маску текущей сети
     *
     * @return Маска текущей сети
     */
    @Override
    public final String getNetmask() {
        return isStaticIp ? readNetmask() : "";
    }

    /**
     * Возвращает primary DNS сервер
     *
     * @return Primary DNS сервер
     */
    @Override
    public final String getDns1() {
        String dns1 = "";
        // Entries may be IPv4 or IPv6 addresses.
        if (isStaticIp && dnsServers.size() > 0) {
            dns1 = ((InetAddress)dnsServers.get(0)).getHostAddress();
        }
        return dns1;
    }

    /**
     * Возвращает вторичный DNS сервер
     *
     * @return Вторичный DNS сервер
     */
    @Override
    public final String getDns2() {
        String dns2 = "";
        // At least two entries are needed. With a single server, the secondary stays empty.
        if (isStaticIp && dnsServers.size() >= 2) {
            dns2 = ((InetAddress)dnsServers.get(1)).getHostAddress();
        }
        return dns2;
    }

    private String getIpAssignmentName() {
        String ipAssignmentName = "";
        try {
            // Calls the enum's name() method reflectively, so a STATIC assignment yields the
            // string "STATIC".
            ipAssignmentName = (String) ReflectionUtils.invoke(ipAssignment, "name");
        } catch (Exception e) {
            BugTracker.report("Error getting ipAssignment.", e);
        }
        return ipAssignmentName;
    }

    private String readGatewayFromRoutes() {
        // Routes are scanned in list order and the first one flagged mIsDefault supplies the
        // gateway. A route whose fields cannot be read is reported and skipped, and the scan moves
        // on to the next route.
        for (Object route : routes) {
            try {
                boolean isDefault = (Boolean) ReflectionUtils.getDeclaredField(route, "mIsDefault");
                if (isDefault) {
                    InetAddress gateway = (InetAddress) ReflectionUtils.getDeclaredField(route, "mGateway");
                    return gateway.getHostAddress();
                }
            } catch (Exception e) {
                BugTracker.report("Failed reading network gateway:", e);
            }
        }
        // Reached when no route is flagged as default or every route failed to read.
        return "";
    }

    private String readNetmask() {
        // Only the first link address is used for the mask.
        if (linkAddresses.size() > 0) {
            Object linkAddress = linkAddresses.get(0);
            try {
                // The value is cast to Inet4Address, so an IPv6 address throws ClassCastException,
                // which is reported and yields an empty string.
                Inet4Address address = (Inet4Address) ReflectionUtils.getDeclaredField(linkAddress, "address");
                if (address != null) {
                    // Converts the address's network prefix length into a netmask string through
                    // NetworkAddressHelper.
                    return NetworkAddressHelper.netmaskFromPrefix(NetworkAddressHelper.getNetworkPrefixLength(address));
                }
            } catch (Exception e) {
                BugTracker.report("Failed reading network mask:", e);
            }
        }
        return "";
    }
}
