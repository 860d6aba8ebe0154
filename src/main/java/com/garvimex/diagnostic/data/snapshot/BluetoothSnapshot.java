package com.garvimex.diagnostic.data.snapshot;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.garnenex.common.util.Maybe;
import com.garvimex.diagnostic.data.usage.bluetooth.BluetoothAdapterSource;
import com.garvimex.diagnostic.data.usage.bluetooth.BluetoothSource;

import java.util.Date;

/**
 * Records the Bluetooth name, state, discoverability and the paired and connected device counts.
 */
public final class BluetoothSnapshot extends BaseSnapshot {

    private Maybe<BluetoothSource> bluetooth;

    public BluetoothSnapshot(Context context, Date date) {
        super(context, date);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A device without Bluetooth has no adapter, and nothing is recorded.
        bluetooth = adapter != null && manager != null
                ? Maybe.<BluetoothSource>just(new BluetoothAdapterSource(adapter, manager))
                : Maybe.<BluetoothSource>nothing();
    }

    @Override
    protected final void collect() {
        if (!bluetooth.hasValue()) {
            return;
        }
        BluetoothSource source = bluetooth.getValue();

        String name = source.getDeviceName();
        if (name != null) {
            record("bluetooth_name", name);
        }

        boolean enabled = source.isEnabled();
        record("bluetooth_enabled", enabled ? "1" : "0");
        record("bluetooth_discoverability",
                source.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE ? "1" : "0");

        // Devices can only be listed while the adapter is on.
        if (enabled) {
            record("bluetooth_devices_paired", Integer.toString(source.getBondedDevices().size()));
            record("bluetooth_devices_connected", Integer.toString(source.getConnectedDevices().size()));
        }
    }
}
