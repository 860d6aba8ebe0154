/*
 * Serves storage figures from StorageApi. Usage is loaded asynchronously by a ControllerAction
 * that uses the ModelCache under the key "storage_usage". Device storage is read and refreshed
 * directly on the API. clearCache evicts that key, so later loads do not reuse the cached usage.
 */
package com.garnenex.storage.manager.usage.controller;

import android.os.AsyncTask;

import com.garnenex.common.cache.ModelCache;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ControllerAction;
import com.garnenex.storage.manager.usage.data.model.StorageUsage;
import com.garvimex.alerts.data.model.DeviceStorage;
import com.garvimex.tools.StorageApi;

import java.util.concurrent.Callable;

public final class StorageUsageController {
    private ModelCache cache;
    private StorageApi storageApi;
    private ControllerAction<StorageUsage> usageAction;

    public StorageUsageController(ModelCache cache, StorageApi storageApi) {
        this.cache = cache;
        this.storageApi = storageApi;
        this.usageAction = ControllerAction.create(StorageUsage.class,
                this.cache,
                "storage_usage",
                new Callable<StorageUsage>() {
                    @Override
                    public StorageUsage call() throws Exception {
                        // Each computation makes two API calls, one for per-category file usage
                        // and one for the others size, and combines them into one StorageUsage.
                        return new StorageUsage(StorageUsageController.this.storageApi.getFileStorageUsage(),
                                StorageUsageController.this.storageApi.getOthersSize());
                    }
                });
    }

    public void refreshDeviceStorage() {
        this.storageApi.refreshDeviceStorage();
    }

    public DeviceStorage getDeviceStorage() {
        return this.storageApi.getDeviceStorage();
    }

    public AsyncTask loadUsage(Callback<StorageUsage> callback) {
        // The callback is registered before the action starts, so the result is not missed.
        return this.usageAction.whenFinished(callback).execute();
    }

    public void clearCache() {
        // This key must match the one given to ControllerAction.create, or the eviction would miss
        // the cached usage.
        this.cache.evict("storage_usage");
    }
}
