/*
 * Provides device storage figures and an asynchronously computed breakdown of file storage usage.
 * Device storage calls go straight to the storage provider, whereas file usage comes from a single
 * cached controller action that chains three data-provider lookups and hands its result to a
 * callback.
 */
package com.garvimex.alerts.controller;

import android.os.AsyncTask;

import com.garnenex.common.cache.ModelCache;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ControllerAction;
import com.garvimex.alerts.data.model.DeviceStorage;
import com.garvimex.alerts.data.model.FilesStorageUsage;
import com.garvimex.alerts.data.provider.StorageDataProvider;
import com.garvimex.alerts.data.provider.StorageProvider;

import java.util.concurrent.Callable;

public class StorageCleanerController {

    /**
     * Cache key under which the action stores the file usage result in the model cache given to
     * the constructor.
     */
    public static final String CACHE_KEY_FILE_USAGE = "StorageCleanerController/FilesStorageUsage";

    private StorageProvider storageProvider;
    private StorageDataProvider storageDataProvider;
    private ControllerAction<FilesStorageUsage> filesUsageAction;

    public StorageCleanerController(StorageProvider storageProvider, StorageDataProvider storageDataProvider, ModelCache cache) {
        this.storageProvider = storageProvider;
        this.storageDataProvider = storageDataProvider;

        filesUsageAction = ControllerAction.create(FilesStorageUsage.class, cache, CACHE_KEY_FILE_USAGE,
                new Callable<FilesStorageUsage>() {
                    @Override
                    public FilesStorageUsage call() throws Exception {
                        // Each call passes the installed-packages map into the package storage
                        // lookup and that result into the usage computation, so the three steps
                        // run in this fixed order.
                        StorageDataProvider dataProvider = StorageCleanerController.this.storageDataProvider;
                        return dataProvider.getFileStorageUsage(dataProvider.getPackageStorageInfo(dataProvider.getInstalledPackagesMap()));
                    }
                });
    }

    public void refreshDeviceStorage() {
        storageProvider.refresh();
    }

    public DeviceStorage getDeviceStorage() {
        return storageProvider.getDeviceStorage();
    }

    public AsyncTask getFilesUsageAsync(Callback<FilesStorageUsage> callback) {
        return filesUsageAction
                .whenFinished(callback)
                .execute();
    }
}
