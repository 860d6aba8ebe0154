package com.garnenex.connectivitytest.listener;

/**
 * Callback pair that reports the network the user picked in the connectivity status control.
 */
public interface StatusListener {

    void onWifiSelected();

    void onCellularSelected();
}
