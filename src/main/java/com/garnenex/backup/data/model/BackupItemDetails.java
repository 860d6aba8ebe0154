package com.garnenex.backup.data.model;

/**
 * One category of a backup or restore selection: how many items it holds, their size in bytes,
 * and whether the user has it checked.
 */
public final class BackupItemDetails {
    public int itemCount;
    public long itemSize;
    public boolean isChecked;

    public BackupItemDetails() {
    }

    public BackupItemDetails(int itemCount, long itemSize, boolean isChecked) {
        this.itemCount = itemCount;
        this.itemSize = itemSize;
        this.isChecked = isChecked;
    }
}
