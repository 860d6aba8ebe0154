package com.garnenex.storage.manager.junkcleaner.selection;

import java.util.HashMap;
import java.util.List;

/**
 * Abstract base class for ItemSelection implementations which stores the given items in an internal cache and returns
 * the current selection based on the internal items.
 * <p>
 * All implemented methods are safe for concurrent access.
 */
public abstract class SelectionStore<T> implements ItemSelection<T> {
    /**
     * Both accessors are synchronized, so the volatile adds nothing beyond that lock; callers get
     * the live map and not a copy.
     */
    private volatile HashMap<T, Boolean> selection;

    @Override
    public final synchronized void setSelection(HashMap<T, Boolean> selection) {
        // Successive calls to getSelection() will return this instance
        this.selection = selection;
    }

    @Override
    public final synchronized HashMap<T, Boolean> getSelection() {
        // Loading is lazy and happens once; a list that loads empty still yields a non-null empty
        // map, so loadItems() is not called again.
        if (this.selection == null) {
            // setSelection() was not called, so we have to load the items first to return a valid state
            List<T> items = loadItems();

            // All items are selected initially
            selection = new HashMap<>(items.size());
            // Duplicate items from loadItems() collapse into one key, so equals and hashCode of T
            // decide the entry count.
            for (T entry : items) {
                selection.put(entry, true);
            }
        }

        return this.selection;
    }

    /**
     * Loads the items which should be contained by this instance.
     *
     * @return The items
     */
    protected abstract List<T> loadItems();
}
