package com.garnenex.storage.manager.junkcleaner.details.files.callbacks;

import com.garnenex.storage.manager.junkcleaner.ui.results.SelectableItem;
import com.garvimex.tools.data.UnusedFile;

import java.util.List;

/**
 * Receives the user's final file choices when the details screen closes; null when there was
 * nothing to choose from.
 */
public interface FilesResultCallback {

    void onResult(List<SelectableItem<UnusedFile>> items);

}
