package com.garnenex.dm.device;

/**
 * The device-admin powers the lost-device features rest on: lock and wipe need this app to be an
 * active device administrator.
 */
public interface DeviceAdminController {

    boolean isAdminActive();

    /**
     * Opens the system screen that asks the user to make this app a device administrator.
     *
     * @param explanation the text the system screen shows on why the app asks
     */
    void requestAdminActivation(String explanation);

    /**
     * @return whether the app is no longer a device administrator afterwards
     */
    boolean removeAdmin();

    void lockNow();

    /**
     * Factory-resets the device, and erases external storage too when asked.
     */
    void wipeDevice(boolean wipeExternalStorage);
}
