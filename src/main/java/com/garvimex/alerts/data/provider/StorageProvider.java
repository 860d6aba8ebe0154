package com.garvimex.alerts.data.provider;

import com.garvimex.alerts.data.model.DeviceStorage;

/**
 * Supplies the device's internal storage and its list of secondary or external storages.
 */
public interface StorageProvider {

    /**
     * Return the device storage object. By default, this object is created at the instantiation of this provider.
     * @return an instance of {@link DeviceStorage} class.
     */
    DeviceStorage getDeviceStorage();

    /**
     * Reload internal storage objects and create a new instance of the device storage.
     */
    void refresh();
}
