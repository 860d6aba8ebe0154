/*
 * Interface categories, each carrying the lowercase label that toString returns, so WIFI prints as
 * wifi.
 */
package com.garvimex.base.data.usage.iface;

public enum InterfaceType {

    DATA("data"),
    WIFI("wifi"),
    LOOPBACK("loopback"),
    UNKNOWN("unknown");

    public final String label;

    InterfaceType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
