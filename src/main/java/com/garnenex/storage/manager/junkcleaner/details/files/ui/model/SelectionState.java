/*
 * Immutable snapshot of the downloads list: each file with its selected flag and icon, plus the
 * summed sizes of all files and of the selected ones.
 */
package com.garnenex.storage.manager.junkcleaner.details.files.ui.model;

import android.support.annotation.NonNull;

import com.garnenex.storage.manager.junkcleaner.ui.results.SelectableItem;
import com.garvimex.tools.data.UnusedFile;

import java.util.List;

public final class SelectionState {
    @NonNull
    public final List<SelectableItem<UnusedFile>> items;
    public final long totalSize;
    public final long selectedSize;

    /**
     * Takes selectedSize before totalSize, the reverse of the field order, so callers must pass
     * them in this order.
     */
    public SelectionState(@NonNull final List<SelectableItem<UnusedFile>> items, final long selectedSize, final long totalSize) {
        this.items = items;
        this.selectedSize = selectedSize;
        this.totalSize = totalSize;
    }
}
