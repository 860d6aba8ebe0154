/*
 * Returns the final app selections to the calling screen as an activity result, then closes the
 * activity.
 */
package com.garnenex.storage.manager.junkcleaner.details.apps.result;

import android.app.Activity;
import android.content.Intent;

import com.garnenex.storage.manager.junkcleaner.ui.results.SelectableItem;
import com.garvimex.diagnostic.appusage.model.UnusedApp;

import java.util.HashMap;
import java.util.List;

public final class AppsResultHandler implements AppsResultCallback {

    private Activity activity;

    public AppsResultHandler(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final List<SelectableItem<UnusedApp>> items) {
        // For null or empty input no result data is set, but the activity still finishes.
        if (items != null &&
                !items.isEmpty()) {
            // Maps each app to its selected flag, so a duplicate app overwrites the earlier entry.
            // HashMap is Serializable, which putExtra needs.
            final HashMap<UnusedApp, Boolean> itemsMap = new HashMap<>(items.size());
            for (final SelectableItem<UnusedApp> item : items) {
                itemsMap.put(item.item, item.selected);
            }

            final Intent data = new Intent();
            data.putExtra("unused_apps", itemsMap);
            // The result code is RESULT_CANCELED even when data is attached.
            activity.setResult(Activity.RESULT_CANCELED, data);
        }
        activity.finish();
    }
}
