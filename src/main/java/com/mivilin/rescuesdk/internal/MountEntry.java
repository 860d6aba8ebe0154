/*
 * Holds one mount with its partition and byte counts; its natural ordering puts larger totals
 * first.
 */
package com.mivilin.rescuesdk.internal;

public class MountEntry implements Comparable {

    public final int index;

    public final PartitionInfo fileSystem;

    public final String source;

    public final String target;

    public final String fsType;

    public final long totalBytes;

    public final long freeBytes;

    public MountEntry(int index, PartitionInfo partitionInfo, String source, String target, String fsType, long totalBytes,
                      long freeBytes) {

        this.index = index;
        this.fileSystem = partitionInfo;
        this.source = source;
        this.target = target;
        this.fsType = fsType;
        this.totalBytes = totalBytes;
        this.freeBytes = freeBytes;
    }

    @Override
    public int compareTo(Object another) {
        // Casts without checking, so comparing against another type throws ClassCastException.
        return compareBySize((MountEntry) another);
    }

    public int compareBySize(MountEntry another) {
        // Sorts in descending order of totalBytes: 32 GB against 4 GB returns -1, so the larger
        // mount sorts earlier.
        return this.totalBytes < another.totalBytes ? 1 : this.totalBytes == another.totalBytes ? 0 : -1;
    }

    public boolean hasBlocks() {
        // False both when there is no partition and when the block count is zero.
        return this.fileSystem != null ? this.fileSystem.getBlocks() > 0 : false;
    }
}
