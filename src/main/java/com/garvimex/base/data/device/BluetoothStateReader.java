/*
 * Exposes the Bluetooth adapter's current state through BluetoothStateSource by forwarding each
 * getState call to the adapter passed to the constructor.
 */
package com.garvimex.base.data.device;

import android.bluetooth.BluetoothAdapter;

public final class BluetoothStateReader implements BluetoothStateSource {

    private BluetoothAdapter adapter;

    public BluetoothStateReader(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int getState() {
        return adapter.getState();
    }
}
