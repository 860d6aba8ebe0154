/*
 * Aggregates the parts InfoCollector gathers into one report for ObjectWriter. Because the class
 * carries RetainedMarker, any part left null, such as storage after a failed read, is skipped when
 * serialized. Fields without SerialKey take their key from their type's annotation, so the
 * StorageEntry array is keyed "STORAGE" and the screen part "SCREEN".
 */
package com.mivilin.rescuesdk.internal;

@RetainedMarker
public class DeviceReport extends DeviceInfoBase {

    OsRecord cpu;

    RootedDeviceInfo battery;

    MemoryRecord network;

    StorageEntry[] storage;

    public void setCpu(OsRecord cpu) {
        this.cpu = cpu;
    }

    public void setBattery(RootedDeviceInfo battery) {
        this.battery = battery;
    }

    public void setNetwork(MemoryRecord network) {
        this.network = network;
    }

    public void setStorage(StorageEntry[] storage) {
        this.storage = storage;
    }

    ScreenSettingsInfo screen;

    LineRecord power;

    public void setScreen(ScreenSettingsInfo screen) {
        this.screen = screen;
    }

    public void setPower(LineRecord power) {
        this.power = power;
    }
}
