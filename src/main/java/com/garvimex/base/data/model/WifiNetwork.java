package com.garvimex.base.data.model;

/**
 * State of the active network connection: its type, the subtype name and, for wifi and mobile
 * connections, the network name (SSID or operator name). Filled by NetworkStateReader.
 */
public final class WifiNetwork {

    public ConnectionType type;
    public String subtypeName;
    public String name;

    public WifiNetwork(ConnectionType type) {
        this.type = type;
    }

    public enum ConnectionType {
        NONE, WIFI, MOBILE, ETHERNET, BLUETOOTH, DUMMY, VPN, OTHER
    }
}
