/*
 * Answers the Bluetooth status questions from the platform's default adapter, treating a missing
 * adapter as Bluetooth off with nothing connected.
 */
package com.garnenex.contextualtips.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

public final class AdapterBluetoothStatus implements BluetoothStatus {

    /**
     * Only these three profiles are checked; a connection on any other profile does not count as
     * connected.
     */
    private static int[] CONNECTED_PROFILES = new int[] {
            BluetoothProfile.HEADSET,
            BluetoothProfile.HEALTH,
            BluetoothProfile.A2DP,
    };

    private final BluetoothAdapter adapter;

    private AdapterBluetoothStatus(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public final boolean hasConnectedProfile() {
        // getDefaultAdapter returns null on devices without Bluetooth, and in that case both
        // checks report false.
        if (adapter == null) {
            return false;
        }
        for (int profile : CONNECTED_PROFILES) {
            if (adapter.getProfileConnectionState(profile) == BluetoothProfile.STATE_CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public static AdapterBluetoothStatus fromDefaultAdapter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return new AdapterBluetoothStatus(adapter);
    }
}
