/*
 * Immutable value that carries the index of the selected tab from the presenter to the view.
 * Equality and the hash code depend only on that index.
 */
package com.garnenex.storage.manager.ui.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class StorageManagerViewModel {
    public final int tabIndex;

    public StorageManagerViewModel(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof StorageManagerViewModel) {
            final StorageManagerViewModel that = (StorageManagerViewModel) other;
            return this.tabIndex == that.tabIndex;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // The index itself is the hash, so it stays consistent with equals.
        return this.tabIndex;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Tab {

    }
}
