/*
 * Classifies an interface name by prefix after trimming and lower-casing: lo is loopback, wlan is
 * Wi-Fi, rmnet is data, and anything else is unknown.
 */
package com.garvimex.base.data.usage.iface;

import java.util.Locale;

public final class DefaultInterfaceResolver implements InterfaceResolver {

    @Override
    public InterfaceType resolve(String iface) {
        // Locale.US keeps lower-casing independent of the device locale.
        iface = iface.trim().toLowerCase(Locale.US);

        // Checks run in order, and the first matching prefix wins.
        if (iface.startsWith("lo")) {
            return InterfaceType.LOOPBACK;
        }
        if (iface.startsWith("wlan")) {
            return InterfaceType.WIFI;
        }
        if (iface.startsWith("rmnet")) {
            return InterfaceType.DATA;
        }

        return InterfaceType.UNKNOWN;
    }
}
