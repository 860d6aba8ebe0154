/*
 * Holds per-category backup details and a running byte total of the checked categories. selectItem
 * and deselectItem keep the total in step with each category's isChecked flag.
 */
package com.garnenex.backup;

import com.garvimex.base.data.MediaCategory;
import com.garnenex.backup.data.model.BackupItemDetails;

import java.util.HashMap;

public abstract class BackupSelectionBase {
    protected HashMap<MediaCategory, BackupItemDetails> itemDetails;
    protected long selectedBytes = 0;

    public final HashMap<MediaCategory, BackupItemDetails> getItemDetails() {
        return itemDetails;
    }

    /**
     * Returning early when the category is already checked prevents its size from being added
     * twice. A category missing from the map makes get return null and throws
     * NullPointerException.
     */
    public final void selectItem(final MediaCategory item) {
        if (itemDetails.get(item).isChecked) {
            // item already selected
            return;
        }

        itemDetails.get(item).isChecked = true;
        selectedBytes += itemDetails.get(item).itemSize;
    }


    /**
     * This mirrors selectItem: only a checked category subtracts its size, so repeated deselects
     * leave the total unchanged.
     */
    public final void deselectItem(final MediaCategory item) {
        if (!itemDetails.get(item).isChecked) {
            // item already deselected
            return;
        }

        itemDetails.get(item).isChecked = false;
        selectedBytes -= itemDetails.get(item).itemSize;
    }
}
