package com.garnenex.storage.manager.junkcleaner.selection;

import java.util.HashMap;

/**
 * Interface to save and retrieve which items are selected by the user.
 */
public interface ItemSelection<T> {
    /**
     * Sets the current selection for the items of this interface.
     *
     * @param selection The selection
     */
    void setSelection(HashMap<T, Boolean> selection);

    /**
     * Returns the items with their selection state.
     *
     * @return Selection state for the items
     */
    HashMap<T, Boolean> getSelection();
}
