/*
 * Builds a selection snapshot from an optional map of files to selected flags and pushes it to the
 * view. Each toggle then replaces that snapshot with a new one holding a copied list and an
 * adjusted selected size. confirm logs counts and sizes to analytics and hands the whole list to
 * the result callback. When no map is given, the constructor reports a null result at once and no
 * snapshot is built, so setItemSelected and confirm rely on the map having been present.
 */
package com.garnenex.storage.manager.junkcleaner.details.files.ui.presenter;

import android.support.annotation.NonNull;

import com.garnenex.common.util.Maybe;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.storage.manager.junkcleaner.details.files.callbacks.FilesResultCallback;
import com.garnenex.storage.manager.junkcleaner.details.files.view.FilesView;
import com.garnenex.storage.manager.junkcleaner.details.files.ui.model.SelectionState;
import com.garnenex.storage.manager.junkcleaner.ui.icons.FileIconProvider;
import com.garnenex.storage.manager.junkcleaner.ui.results.SelectableItem;
import com.garvimex.tools.data.UnusedFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FilesPresenterImpl implements FilesPresenter {
    private FilesView view;

    /**
     * Replaced as a whole on every change and never modified in place; the view always receives
     * the newest instance.
     */
    private SelectionState state;
    private FilesResultCallback repository;
    private AnalyticsTracker tracker;

    public FilesPresenterImpl(final FilesView view,
                              final FileIconProvider iconProvider,
                              final FilesResultCallback repository,
                              final AnalyticsTracker tracker,
                              @NonNull final Maybe<Map<UnusedFile, Boolean>> selections) {

        this.view = view;
        this.repository = repository;
        this.tracker = tracker;

        if (selections.hasValue()) {
            // The map's iteration order fixes each item's position, and setItemSelected addresses
            // items by that position.
            final List<SelectableItem<UnusedFile>> items = new ArrayList<>(selections.getValue().size());
            long selectedSize = 0;
            long totalSize = 0;
            for (final Map.Entry<UnusedFile, Boolean> entry : selections.getValue().entrySet()) {
                // The icon is looked up once per file path here and carried into every later copy
                // of the item.
                final SelectableItem<UnusedFile> item = new SelectableItem<>(entry.getKey(), entry.getValue(), iconProvider.getFileIcon(entry.getKey().path));
                items.add(item);
                if (item.selected) {
                    selectedSize += item.item.size;
                }
                // Every file counts toward the total whether selected or not; files of 10 and 30
                // bytes with only the first selected give selected 10 and total 40.
                totalSize += item.item.size;
            }
            state = new SelectionState(items, selectedSize, totalSize);
            view.showSummary(state);
        } else {
            repository.onResult(null);
        }
    }

    @Override
    public final void setItemSelected(final int position, final boolean selected) {
        final SelectionState state = this.state;
        final List<SelectableItem<UnusedFile>> items = state.items;
        long totalSelected = state.selectedSize;
        // The list is copied and the changed item is rebuilt, so the previous snapshot and its
        // items stay unchanged.
        final List<SelectableItem<UnusedFile>> update = new ArrayList<>(items);
        // position must be a valid index into the current list, or List.get throws.
        final SelectableItem<UnusedFile> item = items.get(position);
        final SelectableItem<UnusedFile> updated = new SelectableItem<>(item.item, selected, item.icon);
        update.set(position, updated);
        // The size is added or subtracted without checking the item's earlier flag, so this relies
        // on the flag actually changing; deselecting the 10-byte file above takes selected from 10
        // to 0.
        if (selected) {
            totalSelected += updated.item.size;
        } else {
            totalSelected -= updated.item.size;
        }

        this.state = new SelectionState(update, totalSelected, state.totalSize);
        view.showSummary(this.state);
    }

    @Override
    public final void confirm() {
        // Counts selected items, since the snapshot stores only their summed size.
        int selected = 0;
        for (final SelectableItem<UnusedFile> file : state.items) {
            if (file.selected) {
                selected++;
            }
        }

        // Deselected figures are derived from the totals: 5 items with 3 selected report 2
        // deselected, and a 40-byte total with 10 selected reports 30 deselected.
        tracker.track(new Analytic.Builder()
                .withEvent(Analytic.Event.OLD_DOWNLOADS_CONFIGURED)
                .withProperty(Analytic.Property.SELECTED_DOWNLOADS_COUNT, selected)
                .withProperty(Analytic.Property.SELECTED_DOWNLOADS_SIZE, state.selectedSize)
                .withProperty(Analytic.Property.DESELECTED_DOWNLOADS_COUNT, state.items.size() - selected)
                .withProperty(Analytic.Property.DESELECTED_DOWNLOADS_SIZE, state.totalSize - state.selectedSize)
                .withProperty(Analytic.Property.TOTAL_DOWNLOADS_COUNT, state.items.size())
                .withProperty(Analytic.Property.TOTAL_DOWNLOADS_SIZE, state.totalSize)
                .build()
        );

        // The full list goes back, deselected items included, so the receiver has to read each
        // item's flag.
        repository.onResult(state.items);
    }
}
