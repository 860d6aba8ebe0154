/*
 * Declares the read-only Bluetooth queries that BluetoothAdapterSource answers by delegating to
 * the system adapter and manager.
 */
package com.garvimex.diagnostic.data.usage.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.Set;

/**
 * Базовый источник данных о bluetooth
 */
public interface BluetoothSource {
    String getDeviceName();

    boolean isEnabled();

    int getScanMode();

    Set<BluetoothDevice> getBondedDevices();

    Set<BluetoothDevice> getConnectedDevices();
}
