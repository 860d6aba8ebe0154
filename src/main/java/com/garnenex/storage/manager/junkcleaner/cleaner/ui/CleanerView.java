package com.garnenex.storage.manager.junkcleaner.cleaner.ui;

import com.garnenex.storage.manager.junkcleaner.cleaner.ui.model.CleanerViewState;

/**
 * Interface for a entity that can show a view.
 */
public interface CleanerView {

    /**
     * Changes this view according to given {@link CleanerViewState}.
     */
    void render(final CleanerViewState state);
}
