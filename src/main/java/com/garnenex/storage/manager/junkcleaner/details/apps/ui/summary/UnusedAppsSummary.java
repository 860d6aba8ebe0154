package com.garnenex.storage.manager.junkcleaner.details.apps.ui.summary;

import android.support.annotation.NonNull;

import com.garnenex.storage.manager.junkcleaner.ui.results.SelectableItem;
import com.garvimex.diagnostic.appusage.model.UnusedApp;

import java.util.List;

/**
 * Immutable snapshot of the app selection; every change builds a new instance. selectedSize is
 * the sum of the selected apps' total sizes, totalSize of all.
 */
public final class UnusedAppsSummary {
    @NonNull
    public final List<SelectableItem<UnusedApp>> apps;
    public final long selectedSize;
    public final long totalSize;

    public UnusedAppsSummary(@NonNull final List<SelectableItem<UnusedApp>> apps, final long selectedSize, final long totalSize) {
        this.apps = apps;
        this.selectedSize = selectedSize;
        this.totalSize = totalSize;
    }
}
