/*
 * Supplies the current Bluetooth state as an integer code.
 */
package com.garvimex.base.data.device;

public interface BluetoothStateSource {

    int getState();
}
