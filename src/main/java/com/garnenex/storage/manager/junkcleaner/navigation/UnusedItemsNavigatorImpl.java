/*
 * Starts the junk cleaner's screens from the given activity for a result. Both details screens
 * receive the whole selection map under "items". The cleaner screen receives only the selected
 * items as lists built by toList. Request codes 0, 1 and 2 let the activity's onActivityResult
 * tell which screen returned.
 */
package com.garnenex.storage.manager.junkcleaner.navigation;

import android.app.Activity;
import android.content.Intent;

import com.garnenex.storage.manager.junkcleaner.cleaner.ui.activity.UnusedItemsCleanerActivity;
import com.garnenex.storage.manager.junkcleaner.details.apps.ui.activity.UnusedAppsDetailsActivity;
import com.garnenex.storage.manager.junkcleaner.details.files.ui.activity.UnusedFilesDetailsActivity;
import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.tools.data.UnusedFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class UnusedItemsNavigatorImpl implements UnusedItemsNavigator {
    private Activity activity;

    public UnusedItemsNavigatorImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void openUnusedApps(HashMap<UnusedApp, Boolean> unusedApps) {
        // A null or empty map opens nothing, so a details screen is never started with no items.
        if (unusedApps == null || unusedApps.isEmpty()) {
            return;
        }

        Intent intent = new Intent(activity, UnusedAppsDetailsActivity.class);
        intent.putExtra("items", unusedApps);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public final void openUnusedFiles(HashMap<UnusedFile, Boolean> unusedFiles) {
        if (unusedFiles == null || unusedFiles.isEmpty()) {
            return;
        }

        Intent intent = new Intent(activity, UnusedFilesDetailsActivity.class);
        intent.putExtra("items", unusedFiles);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public final void openCleaner(HashMap<UnusedApp, Boolean> unusedApps, HashMap<UnusedFile, Boolean> unusedFiles) {
        Intent intent = new Intent(activity, UnusedItemsCleanerActivity.class);

        // Unlike the details methods, both maps must be non-null, since toList reads their size;
        // an empty selection leaves its extra out, so the cleaner sees no key rather than an empty
        // list.
        ArrayList<UnusedApp> selectedApps = toList(unusedApps);
        if (!selectedApps.isEmpty()) {
            intent.putExtra("unused_apps", selectedApps);
        }

        ArrayList<UnusedFile> selectedFiles = toList(unusedFiles);
        if (!selectedFiles.isEmpty()) {
            intent.putExtra("unused_files", selectedFiles);
        }

        activity.startActivityForResult(intent, 2);
        // Replaces the default transition with a fade and is called right after the activity is
        // started.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Returns a list containing all items from the given map which are selected (map value is true).
     *
     * @param items The data to use
     * @param <T>   Item type
     * @return A list of items which are selected by the user
     */
    private static <T> ArrayList<T> toList(Map<T, Boolean> items) {
        ArrayList<T> selectedItems = new ArrayList<>(items.size());

        for (Map.Entry<T, Boolean> entry : items.entrySet()) {
            T item = entry.getKey();
            // Values are unboxed, so each must be non-null; for {a=true, b=false} the result is
            // [a], in the map's iteration order.
            boolean isSelected = entry.getValue();

            if (isSelected) {
                selectedItems.add(item);
            }
        }

        return selectedItems;
    }
}
