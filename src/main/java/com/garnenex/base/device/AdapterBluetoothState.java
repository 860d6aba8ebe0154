/*
 * Wraps a BluetoothAdapter behind BluetoothState. The name, enabled flag and bonded devices pass
 * straight through, and the platform scan mode is mapped onto BluetoothState.ScanMode constants.
 */
package com.garnenex.base.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.garnenex.common.util.Maybe;

import java.util.Set;

public final class AdapterBluetoothState implements BluetoothState {
    private BluetoothAdapter adapter;

    /**
     * Package-private, so within the code shown it is created only by BluetoothStateFactory.of,
     * and only for a non-null adapter.
     */
    AdapterBluetoothState(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Maybe<String> getDeviceName() {
        return Maybe.just(adapter.getName());
    }

    @Override
    public final boolean isEnabled() {
        return adapter.isEnabled();
    }

    @Override
    public final int getScanMode() {
        switch (adapter.getScanMode()) {
            case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
                return ScanMode.CONNECTABLE;

            case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
                return ScanMode.DISCOVERABLE;

            case BluetoothAdapter.SCAN_MODE_NONE:
                return ScanMode.NOT_CONNECTABLE;

            // Any adapter value not listed above is reported as NOT_CONNECTABLE, the same result
            // as SCAN_MODE_NONE.
            default:
                return ScanMode.NOT_CONNECTABLE;
        }
    }

    @Override
    public final Maybe<Set<BluetoothDevice>> getBondedDevices() {
        return Maybe.just(adapter.getBondedDevices());
    }
}
