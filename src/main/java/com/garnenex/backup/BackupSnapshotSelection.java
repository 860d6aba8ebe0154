/*
 * Keeps a list of snapshots and the index of the chosen one. Selecting a snapshot copies its
 * per-category counts into the shared itemDetails map that the base class uses.
 */
package com.garnenex.backup;

import com.garvimex.base.data.MediaCategory;
import com.garnenex.backup.data.model.SnapshotDescription;

import java.util.List;

public final class BackupSnapshotSelection extends BackupSelectionBase {

    private List<SnapshotDescription> snapshots;
    private int selectedIndex;

    /**
     * An index at or past the end is ignored, leaving the earlier counts and index in place. A
     * negative index reaches List.get and throws IndexOutOfBoundsException.
     */
    public final void selectSnapshot(final int index) {
        if (index >= snapshots.size()) {
            return;
        }

        SnapshotDescription snapshotDetails = snapshots.get(index);

        // All eight categories must already be present in itemDetails, or the assignment throws
        // NullPointerException.
        itemDetails.get(MediaCategory.CALLS).itemCount = snapshotDetails.callCount;
        itemDetails.get(MediaCategory.SMS).itemCount = snapshotDetails.smsCount;
        itemDetails.get(MediaCategory.CONTACTS).itemCount = snapshotDetails.contactCount;
        itemDetails.get(MediaCategory.BOOKMARKS).itemCount = snapshotDetails.bookmarkCount;
        itemDetails.get(MediaCategory.PICTURES).itemCount = snapshotDetails.imageCount;
        itemDetails.get(MediaCategory.VIDEOS).itemCount = snapshotDetails.videoCount;
        itemDetails.get(MediaCategory.AUDIOS).itemCount = snapshotDetails.audioCount;
        itemDetails.get(MediaCategory.DOCUMENTS).itemCount = snapshotDetails.documentCount;

        // The index is updated only after every count has been copied.
        selectedIndex = index;
    }


}
