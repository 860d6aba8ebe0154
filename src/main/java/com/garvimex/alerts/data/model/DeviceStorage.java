package com.garvimex.alerts.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's storage: the internal (primary) volume and the secondary ones, such as SD cards.
 * The totals cover all of them.
 */
public class DeviceStorage {

    private final Storage primaryStorage;
    private final List<Storage> secondaryStorages;

    public DeviceStorage(Storage primaryStorage, List<Storage> secondaryStorages) {
        this.primaryStorage = primaryStorage;
        this.secondaryStorages = secondaryStorages != null ? secondaryStorages : new ArrayList<Storage>();
    }

    public long getTotalPrimaryStorageSize() {
        return primaryStorage != null ? primaryStorage.getTotalSize() : 0;
    }

    public long getFreePrimaryStorageSize() {
        return primaryStorage != null ? primaryStorage.getFreeSize() : 0;
    }

    public long getTotalSecondaryStorageSize() {
        long total = 0;
        for (Storage storage : secondaryStorages) {
            total += storage.getTotalSize();
        }
        return total;
    }

    public long getFreeSecondaryStorageSize() {
        long free = 0;
        for (Storage storage : secondaryStorages) {
            free += storage.getFreeSize();
        }
        return free;
    }

    public long getTotalBytes() {
        return getTotalPrimaryStorageSize() + getTotalSecondaryStorageSize();
    }

    public long getUsedBytes() {
        return getTotalBytes() - getFreePrimaryStorageSize() - getFreeSecondaryStorageSize();
    }

    /**
     * @return the share of the storage in use, from 0 to 1; 0 when no size is known
     */
    public double getPercentUsed() {
        long total = getTotalBytes();
        return total > 0 ? (double) getUsedBytes() / total : 0;
    }
}
