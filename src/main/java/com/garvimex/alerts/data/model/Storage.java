package com.garvimex.alerts.data.model;

import java.io.File;

/**
 * One storage volume, given by a directory on it, with its size and free space read from the file
 * system on each call.
 */
public class Storage {

    private final File directory;
    private boolean removable;

    public Storage(File directory) {
        this(directory, false);
    }

    public Storage(File directory, boolean removable) {
        this.directory = directory;
        this.removable = removable;
    }

    public File getDirectory() {
        return directory;
    }

    public String getAbsolutePath() {
        return directory.getAbsolutePath();
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    /**
     * Size of the volume in bytes; 0 when the path does not exist.
     */
    public long getTotalBytes() {
        return directory.getTotalSpace();
    }

    /**
     * Bytes this app can still write on the volume; 0 when the path does not exist.
     */
    public long getFreeBytes() {
        return directory.getUsableSpace();
    }

    /**
     * Never negative, even when reserved blocks make free plus used exceed the total.
     */
    public long getUsedBytes() {
        return Math.max(0, getTotalBytes() - getFreeBytes());
    }
}
