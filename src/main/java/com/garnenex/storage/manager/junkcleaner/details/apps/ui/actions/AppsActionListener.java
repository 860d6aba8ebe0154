package com.garnenex.storage.manager.junkcleaner.details.apps.ui.actions;

/**
 * Receives selection toggles and the end of the unused apps screen.
 */
public interface AppsActionListener {
    void onAppSelectionChanged(final int position, final boolean selected);

    void onDone();
}
