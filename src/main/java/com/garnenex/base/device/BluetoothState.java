/*
 * Read-only view of the device's Bluetooth state. It has its own scan-mode constants and a factory
 * that returns nothing when the adapter is null.
 */
package com.garnenex.base.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.garnenex.common.util.Maybe;

import java.util.Set;

public interface BluetoothState {

    Maybe<String> getDeviceName();

    boolean isEnabled();

    int getScanMode();

    Maybe<Set<BluetoothDevice>> getBondedDevices();

    final class ScanMode {
        /**
         * The constants run from 1 to 3, so 0 is not a valid scan mode.
         */
        public static final int NOT_CONNECTABLE = 1, CONNECTABLE = 2, DISCOVERABLE = 3;
        private static final int[] VALUES = new int[]{NOT_CONNECTABLE, CONNECTABLE, DISCOVERABLE};

        protected ScanMode() {
        }
    }

    final class BluetoothStateFactory {
        public static Maybe<BluetoothState> of(final BluetoothAdapter bluetoothAdapter) {
            // A null adapter yields Maybe.nothing(), so callers never receive a wrapper around a
            // null adapter.
            return bluetoothAdapter != null
                    ? Maybe.just((BluetoothState) new AdapterBluetoothState(bluetoothAdapter))
                    : Maybe.nothing();
        }
    }
}
