/*
 * Adds an all-selected and a partial-selected flag to the byte-tracking selection, plus a capacity
 * check against the limit read from BackupState.
 */
package com.garnenex.backup;

import com.garvimex.base.data.MediaCategory;
import com.garnenex.backup.state.BackupState;

public final class BackupSelection extends BackupSelectionBase {
    private BackupState storage;

    private boolean partialSelected;
    private boolean allSelected;

    /**
     * The comparison is strict, so an exact fit is allowed. For example, 1.5 GB selected plus a
     * 0.5 GB category against a 2 GB limit returns false.
     */
    public final boolean wouldExceedCapacity(final MediaCategory category) {
        return (selectedBytes + itemDetails.get(category).itemSize) > storage.getBackupLimit();
    }

    public final void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public final void setPartialSelected(boolean partialSelected) {
        this.partialSelected = partialSelected;
    }

    public final boolean getAllSelected() {
        return allSelected;
    }

    public final boolean getPartialSelected() {
        return partialSelected;
    }
}
