/*
 * Supplies unused files from StorageApi to SelectionStore, whose getSelection calls loadItems only
 * while no selection is set and marks every loaded file selected.
 */
package com.garnenex.storage.manager.junkcleaner.selection;

import com.garvimex.tools.StorageApi;
import com.garvimex.tools.data.UnusedFile;

import java.util.List;

/**
 * ItemSelection implementation which provides all unused files.
 */
public final class UnusedFilesProvider extends SelectionStore<UnusedFile> {
    private StorageApi storageApi;

    public UnusedFilesProvider(StorageApi storageApi) {
        this.storageApi = storageApi;
    }

    @Override
    protected final List<UnusedFile> loadItems() {
        return storageApi.getUnusedFiles();
    }
}
