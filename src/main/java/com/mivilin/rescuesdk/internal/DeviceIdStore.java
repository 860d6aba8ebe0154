package com.mivilin.rescuesdk.internal;

import android.content.Context;

import com.google.inject.Inject;

/**
 * Keeps the device id in a named preference store so it lasts across runs.
 */
public class DeviceIdStore implements DeviceIdStorage {

    private static final String PREFS_NAME = "RESCUEINSTALL";
    private static final String KEY_DEVICE_ID = "DEVICEID";
    private final PreferenceStore store;

    @Inject
    public DeviceIdStore(Context context) {
        store = new PreferenceStore(context, PREFS_NAME);
    }

    @Override
    public String getDeviceId() {
        // Null when no id has been stored yet.
        return store.getString(KEY_DEVICE_ID, null);
    }

    @Override
    public void setDeviceId(String deviceId) {
        store.putString(KEY_DEVICE_ID, deviceId);
    }
}
