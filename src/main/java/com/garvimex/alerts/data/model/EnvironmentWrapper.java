package com.garvimex.alerts.data.model;

import android.os.Environment;

import java.io.File;

/**
 * Instance access to the static storage paths and states of {@link Environment}, so providers
 * can be handed another environment.
 */
public class EnvironmentWrapper {

    private static final EnvironmentWrapper INSTANCE = new EnvironmentWrapper();

    protected EnvironmentWrapper() {
    }

    public static EnvironmentWrapper getInstance() {
        return INSTANCE;
    }

    /**
     * The internal data directory, on the device's primary volume.
     */
    public File getDataDir() {
        return Environment.getDataDirectory();
    }

    public File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    public boolean isExternalStorageEmulated() {
        return Environment.isExternalStorageEmulated();
    }

    public boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }
}
