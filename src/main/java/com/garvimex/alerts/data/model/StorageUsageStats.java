package com.garvimex.alerts.data.model;

/**
 * Bytes one package takes, summed over the storage volumes: its code, its cache and its data.
 */
public class StorageUsageStats {
    public final long appBytes;
    public final long cacheBytes;
    public final long dataBytes;

    public StorageUsageStats(long appBytes, long cacheBytes, long dataBytes) {
        this.appBytes = appBytes;
        this.cacheBytes = cacheBytes;
        this.dataBytes = dataBytes;
    }
}
