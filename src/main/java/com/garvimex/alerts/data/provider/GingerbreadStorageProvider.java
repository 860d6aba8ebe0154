/*
 * Builds a DeviceStorage snapshot from the app data directory, taken as internal storage, and the
 * secondary directories reported by MountFileReader. The constructor and refresh both run
 * loadStorages to refill the two storage fields, then wrap them in a new DeviceStorage.
 * getDeviceStorage returns whatever the last load produced. The primary external storage directory
 * is kept only when it is not emulated.
 */
package com.garvimex.alerts.data.provider;

import com.garvimex.alerts.data.model.DeviceStorage;
import com.garvimex.alerts.data.model.EnvironmentWrapper;
import com.garvimex.alerts.data.model.Storage;
import com.garvimex.alerts.util.MountFileReader;

import java.io.File;
import java.util.ArrayList;

public class GingerbreadStorageProvider implements StorageProvider {

    private Storage internalStorage;
    private ArrayList<Storage> secondaryStorages;
    private EnvironmentWrapper environment;
    private MountFileReader mountFileReader;
    private DeviceStorage deviceStorage;

    public GingerbreadStorageProvider(EnvironmentWrapper environment, MountFileReader mountFileReader) {
        this.environment = environment;
        this.mountFileReader = mountFileReader;

        // loadStorages must run first, since it assigns the internal and secondary storage fields
        // that the DeviceStorage is built from.
        loadStorages();

        deviceStorage = new DeviceStorage(internalStorage, secondaryStorages);
    }

    @Override
    public DeviceStorage getDeviceStorage() {
        return deviceStorage;
    }

    @Override
    public void refresh() {
        internalStorage = null;
        secondaryStorages = null;

        loadStorages();

        deviceStorage = new DeviceStorage(internalStorage, secondaryStorages);
    }

    private void loadStorages() {
        internalStorage = new Storage(environment.getDataDir(), false);
        secondaryStorages = new ArrayList<Storage>();

        // Matching is by exact absolute-path string, so a mount entry that reaches the same
        // directory through a differently written path is treated as an ordinary removable
        // storage.
        String externalStorageAbsolutePath = environment.getExternalStorageDir().getAbsolutePath();
        File[] secondaryDirs = mountFileReader.getSecondaryDirs();

        // A null array leaves the secondary list empty rather than null.
        if (secondaryDirs != null) {
            for (File directory : secondaryDirs) {
                if (directory == null || directory.getAbsolutePath() == null) {
                    continue;
                }

                Storage storage = new Storage(directory);
                if (externalStorageAbsolutePath.equals(storage.getAbsolutePath())) {
                    if (environment.isExternalStorageEmulated()) {
                        // The external storage is emulated (not a real removable storage) so
                        // I skip this storage in the list of secondary storages
                        continue;
                    }

                    storage.setRemovable(environment.isExternalStorageRemovable());
                } else {
                    // Assume all other secondary storage is removable
                    storage.setRemovable(true);
                }
                secondaryStorages.add(storage);
            }
        }
    }
}
