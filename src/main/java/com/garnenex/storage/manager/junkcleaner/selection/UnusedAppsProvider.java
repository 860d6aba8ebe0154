/*
 * Supplies unused apps from StorageApi to SelectionStore, whose getSelection calls loadItems only
 * while no selection is set and marks every loaded app selected.
 */
package com.garnenex.storage.manager.junkcleaner.selection;

import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.tools.StorageApi;

import java.util.List;

/**
 * ItemSelection implementation which provides all unused apps.
 */
public final class UnusedAppsProvider extends SelectionStore<UnusedApp> {
    private StorageApi storageApi;

    public UnusedAppsProvider(StorageApi storageApi) {
        this.storageApi = storageApi;
    }

    @Override
    protected final List<UnusedApp> loadItems() {
        return storageApi.getUnusedApps();
    }
}
