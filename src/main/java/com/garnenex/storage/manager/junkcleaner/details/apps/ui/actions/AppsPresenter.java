package com.garnenex.storage.manager.junkcleaner.details.apps.ui.actions;

import android.support.annotation.NonNull;

import com.garnenex.base.ui.icon.IconProvider;
import com.garnenex.common.util.Maybe;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.storage.manager.junkcleaner.details.apps.result.AppsResultCallback;
import com.garnenex.storage.manager.junkcleaner.details.apps.ui.AppsView;
import com.garnenex.storage.manager.junkcleaner.details.apps.ui.summary.UnusedAppsSummary;
import com.garnenex.storage.manager.junkcleaner.ui.results.SelectableItem;
import com.garvimex.diagnostic.appusage.model.UnusedApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the unused apps selection of the details screen and hands the whole list back, each app
 * with its selected flag, when the screen is done.
 */
public final class AppsPresenter implements AppsActionListener {
    private final AppsView view;
    private final AppsResultCallback result;
    private final AnalyticsTracker tracker;

    private UnusedAppsSummary summary;

    public AppsPresenter(final AppsView view,
                         final IconProvider iconProvider,
                         final AppsResultCallback result,
                         final AnalyticsTracker tracker,
                         @NonNull final Maybe<Map<UnusedApp, Boolean>> selections) {
        this.view = view;
        this.result = result;
        this.tracker = tracker;

        // With no selections the result is reported as null right away and summary stays null.
        if (selections.hasValue() && selections.getValue() != null) {
            final List<SelectableItem<UnusedApp>> apps = new ArrayList<>(selections.getValue().size());
            long selectedSize = 0;
            long totalSize = 0;
            for (final Map.Entry<UnusedApp, Boolean> entry : selections.getValue().entrySet()) {
                final UnusedApp app = entry.getKey();
                final boolean selected = Boolean.TRUE.equals(entry.getValue());
                apps.add(new SelectableItem<>(app, selected, iconProvider.getIcon(app.getPackageName())));
                if (selected) {
                    selectedSize += app.getTotalSize();
                }
                totalSize += app.getTotalSize();
            }
            summary = new UnusedAppsSummary(apps, selectedSize, totalSize);
            view.showSummary(summary);
        } else {
            result.onResult(null);
        }
    }

    @Override
    public final void onAppSelectionChanged(final int position, final boolean selected) {
        final UnusedAppsSummary summary = this.summary;
        final SelectableItem<UnusedApp> item = summary.apps.get(position);
        if (item.selected == selected) {
            return;
        }
        final List<SelectableItem<UnusedApp>> update = new ArrayList<>(summary.apps);
        update.set(position, new SelectableItem<>(item.item, selected, item.icon));
        final long size = item.item.getTotalSize();
        final long selectedSize = selected ? summary.selectedSize + size : summary.selectedSize - size;
        this.summary = new UnusedAppsSummary(update, selectedSize, summary.totalSize);
        view.showSummary(this.summary);
    }

    @Override
    public final void onDone() {
        if (summary == null) {
            result.onResult(null);
            return;
        }
        int selected = 0;
        for (final SelectableItem<UnusedApp> app : summary.apps) {
            if (app.selected) {
                selected++;
            }
        }

        tracker.track(new Analytic.Builder()
                .withEvent(Analytic.Event.UNUSED_APPS_CONFIGURED)
                .withProperty(Analytic.Property.SELECTED_APPS_COUNT, selected)
                .withProperty(Analytic.Property.SELECTED_APPS_SIZE, summary.selectedSize)
                .withProperty(Analytic.Property.DESELECTED_APPS_COUNT, summary.apps.size() - selected)
                .withProperty(Analytic.Property.DESELECTED_APPS_SIZE, summary.totalSize - summary.selectedSize)
                .withProperty(Analytic.Property.TOTAL_APPS_COUNT, summary.apps.size())
                .withProperty(Analytic.Property.TOTAL_APPS_SIZE, summary.totalSize)
                .build()
        );

        result.onResult(summary.apps);
    }
}
