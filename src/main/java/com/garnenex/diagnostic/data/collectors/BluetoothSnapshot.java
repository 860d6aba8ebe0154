/*
 * Records Bluetooth adapter state as diagnostic settings. The constructor wraps the default
 * adapter in a Maybe and prepares the setting and feature stores. collect returns early unless
 * diagnostic.support is enabled and the Maybe holds an adapter. It then saves the name if one is
 * known, the enabled and discoverable flags, and, only while the adapter is enabled, the number of
 * paired devices.
 */
package com.garnenex.diagnostic.data.collectors;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.garnenex.base.device.BluetoothState;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.data.DiagnosticDatabase;
import com.garnenex.diagnostic.data.dao.SettingDao;

import java.util.Date;
import java.util.Set;

public final class BluetoothSnapshot {
    private final Context context;
    private final Maybe<BluetoothState> adapter;
    private final SettingDao snapshotDao;
    private final ClientFeatureDao featureDao;

    public BluetoothSnapshot(Context context) {
        this.context = context.getApplicationContext();
        this.adapter = BluetoothState.BluetoothStateFactory.of(BluetoothAdapter.getDefaultAdapter());
        DiagnosticDatabase.create(this.context);
        this.snapshotDao = DiagnosticDatabase.newDao();
        this.featureDao = CoreDatabase.getInstance(this.context).getClientFeatureDao();
    }

    public final void collect(Date date) {
        if (!this.featureDao.isEnabled("diagnostic.support")) return;
        if (!this.adapter.hasValue()) return;

        Maybe<String> name = this.adapter.getValue().getDeviceName();
        if (name.hasValue()) {
            this.snapshotDao.saveSetting(this.context, "bluetooth_name", name.getValue(), null, date);
        }

        boolean enabled = this.adapter.getValue().isEnabled();
        this.snapshotDao.saveSetting(this.context, "bluetooth_enabled", enabled ? "1" : "0", null, date);

        // Only the DISCOVERABLE scan mode saves "1"; any other scan mode saves "0".
        boolean discoverable = this.adapter.getValue().getScanMode() == BluetoothState.ScanMode.DISCOVERABLE;
        this.snapshotDao.saveSetting(this.context, "bluetooth_discoverability", discoverable ? "1" : "0", null, date);

        // The paired count is read only while the adapter is on, so a disabled adapter leaves no
        // bluetooth_devices_paired entry for this date.
        if (enabled) {
            Maybe<Set<BluetoothDevice>> pairedDevices = this.adapter.getValue().getBondedDevices();
            if (pairedDevices.hasValue()) {
                this.snapshotDao.saveSetting(this.context, "bluetooth_devices_paired", Integer.valueOf(pairedDevices.getValue().size()), null, date);
            }
        }
    }
}
