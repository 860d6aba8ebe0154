/*
 * Suggests Bluetooth as an unused setting when it is switched on but none of the checked profiles
 * is connected.
 */
package com.garnenex.contextualtips.tips;

import com.garnenex.contextualtips.bluetooth.AdapterBluetoothStatus;
import com.garnenex.contextualtips.bluetooth.BluetoothStatus;
import com.garnenex.contextualtips.data.model.UnusedSetting;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class UnusedSettingTipSource implements TipSource {

    private final BluetoothStatus bluetoothStatus;

    public UnusedSettingTipSource() {
        // The default adapter is looked up once here, and each getTips call then queries that same
        // adapter for its current state.
        bluetoothStatus = AdapterBluetoothStatus.fromDefaultAdapter();
    }

    @Override
    public final Collection<UnusedSetting> getTips() {
        Set<UnusedSetting> tips = new HashSet<>();
        if (bluetoothStatus.isEnabled() && !bluetoothStatus.hasConnectedProfile()) {
            tips.add(UnusedSetting.BLUETOOTH);
        }
        return tips;
    }
}
