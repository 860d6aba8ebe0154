/*
 * Bundles the device event DAO and the battery data provider, so that DevicePowerWorker receives
 * them as a single constructor argument and records boot and shutdown events through them.
 */
package com.garvimex.dm.deps;

import com.garvimex.alerts.data.dao.DeviceEventDao;
import com.garvimex.alerts.data.provider.BatteryDataProvider;

public final class PowerEventDependencies {

    public DeviceEventDao deviceEventDao;
    public BatteryDataProvider batteryDataProvider;

    public PowerEventDependencies(DeviceEventDao deviceEventDao, BatteryDataProvider batteryDataProvider) {
        this.deviceEventDao = deviceEventDao;
        this.batteryDataProvider = batteryDataProvider;
    }
}
