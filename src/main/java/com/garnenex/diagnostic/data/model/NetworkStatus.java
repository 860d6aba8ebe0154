/*
 * Mutable snapshot of a network connection whose fields are filled through setters and compared
 * with isSameNetworkAs.
 */
package com.garnenex.diagnostic.data.model;

public class NetworkStatus {
    private int signalStrengthLevel;
    /**
     * Name fields start empty rather than null, so isSameNetworkAs can call equals on a fresh
     * instance without failing.
     */
    private String networkName = "";
    private String networkTypeName = "";
    private boolean isWifiConnected;
    private boolean isConnected;

    public NetworkStatus() {
    }

    public int getSignalStrengthLevel() {
        return signalStrengthLevel;
    }

    public void setSignalStrengthLevel(final int signalStrengthLevel) {
        this.signalStrengthLevel = signalStrengthLevel;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(final String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkTypeName() {
        return networkTypeName;
    }

    public void setNetworkTypeName(final String networkTypeName) {
        this.networkTypeName = networkTypeName;
    }

    public boolean isWifiConnected() {
        return isWifiConnected;
    }

    public void setWifiConnected(final boolean wifiConnected) {
        isWifiConnected = wifiConnected;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(final boolean connected) {
        isConnected = connected;
    }

    /**
     * Two statuses match when both connection flags, the network name and the type name are equal.
     * Signal strength is ignored, so the same network at level 1 and at level 4 counts as the same
     * network. A null argument throws NullPointerException.
     */
    public boolean isSameNetworkAs(final NetworkStatus otherNetwork) {
        return otherNetwork.isConnected == this.isConnected &&
               otherNetwork.isWifiConnected == this.isWifiConnected &&
               otherNetwork.networkName.equals(this.networkName) &&
               otherNetwork.networkTypeName.equals(this.networkTypeName);
    }
}
