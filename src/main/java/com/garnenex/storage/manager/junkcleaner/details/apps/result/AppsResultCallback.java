/*
 * Takes the apps with their selected flags once selection ends; AppsResultHandler implements it.
 */
package com.garnenex.storage.manager.junkcleaner.details.apps.result;

import com.garnenex.storage.manager.junkcleaner.ui.results.SelectableItem;
import com.garvimex.diagnostic.appusage.model.UnusedApp;

import java.util.List;

public interface AppsResultCallback {

    void onResult(List<SelectableItem<UnusedApp>> items);

}
