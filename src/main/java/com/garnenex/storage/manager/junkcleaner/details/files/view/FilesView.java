package com.garnenex.storage.manager.junkcleaner.details.files.view;

import com.garnenex.storage.manager.junkcleaner.details.files.ui.model.SelectionState;

/**
 * Implemented by the screen that shows the old downloads with the selected and total size.
 */
public interface FilesView {

    void showSummary(SelectionState state);

}
