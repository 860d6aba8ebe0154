/*
 * Treats Bluetooth being off as the boosted state of a battery boost. getStatus maps the adapter
 * state from the state source onto the four statuses. boost turns Bluetooth off and unboost turns
 * it on through the quick settings helper, and each returns early when Bluetooth is already at, or
 * heading to, its target.
 */
package com.garvimex.tools.speedtest;

import android.bluetooth.BluetoothAdapter;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.garvimex.base.data.device.BluetoothStateSource;
import com.garvimex.tools.BatteryBoost;

/**
 * The battery boost which is based on a Bluetooth connection
 *
 */
public final class BluetoothBoost implements BatteryBoost {

    private BluetoothStateSource bluetoothStateSource;
    private QuickSettingsHelper quickSettingsHelper;

    public BluetoothBoost(BluetoothStateSource bluetoothStateSource, QuickSettingsHelper quickSettingsHelper) {
        this.bluetoothStateSource = bluetoothStateSource;
        this.quickSettingsHelper = quickSettingsHelper;
    }

    @Override
    public Status getStatus() {
        // Bluetooth turned off means boosted
        switch(bluetoothStateSource.getState()) {
            case BluetoothAdapter.STATE_OFF: return Status.BOOSTED;
            case BluetoothAdapter.STATE_TURNING_ON: return Status.UNBOOSTING;
            case BluetoothAdapter.STATE_ON: return Status.UNBOOSTED;
            case BluetoothAdapter.STATE_TURNING_OFF: return Status.BOOSTING;
            // Any other adapter state reads as UNBOOSTING, so unboost does nothing while boost
            // still turns Bluetooth off.
            default:
                return Status.UNBOOSTING;
        }
    }

    @Override
    public void boost() {
        Status status = getStatus();
        if (status == Status.BOOSTED || status == Status.BOOSTING) return;
        quickSettingsHelper.turnBluetoothOnOff(false);
    }

    @Override
    public void unboost() {
        Status status = getStatus();
        if (status == Status.UNBOOSTED || status == Status.UNBOOSTING) return;
        quickSettingsHelper.turnBluetoothOnOff(true);
    }

    @Override
    public Object getState() {
        // State is just the status, without any further detail.
        return getStatus();
    }
}
