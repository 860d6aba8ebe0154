package com.garvimex.alerts.data.model;

import java.io.File;

/**
 * One storage volume, by the folder at its root: its size and free space as they were when it was
 * made (the providers make new ones on refresh), and whether the user can remove it.
 */
public class Storage {

    private final File root;
    private final long totalSize;
    private final long freeSize;
    private boolean removable;

    public Storage(File root) {
        this(root, false);
    }

    public Storage(File root, boolean removable) {
        this.root = root;
        this.removable = removable;
        // A folder that cannot be read reports 0 for both.
        this.totalSize = root.getTotalSpace();
        this.freeSize = root.getUsableSpace();
    }

    public String getAbsolutePath() {
        return root.getAbsolutePath();
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getFreeSize() {
        return freeSize;
    }
}
