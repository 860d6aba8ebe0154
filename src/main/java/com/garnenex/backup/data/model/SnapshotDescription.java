package com.garnenex.backup.data.model;

/**
 * Item counts per category of one backup snapshot that can be restored.
 */
public final class SnapshotDescription {
    public int callCount;
    public int smsCount;
    public int contactCount;
    public int bookmarkCount;
    public int imageCount;
    public int videoCount;
    public int audioCount;
    public int documentCount;
}
