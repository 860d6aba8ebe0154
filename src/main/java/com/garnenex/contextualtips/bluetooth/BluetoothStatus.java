package com.garnenex.contextualtips.bluetooth;

/**
 * Abstracts Bluetooth state so tip logic does not depend directly on the adapter.
 */
public interface BluetoothStatus {

    /**
     * Returns {@code true} if Bluetooth is currently enabled, otherwise {@code false}.
     */
    boolean isEnabled();

    /**
     * Returns {@code true} if any Bluetooth profile connection is in a connected state, otherwise {@code false}.
     */
    boolean hasConnectedProfile();
}
