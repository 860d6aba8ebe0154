package com.garvimex.alerts.data.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's storage: the internal (primary) volume plus the secondary volumes, such as SD
 * cards. The totals cover all of them.
 */
public class DeviceStorage {

    private final Storage primaryStorage;
    private final List<Storage> secondaryStorages;

    public DeviceStorage(Storage primaryStorage, List<Storage> secondaryStorages) {
        this.primaryStorage = primaryStorage;
        this.secondaryStorages = secondaryStorages != null
                ? new ArrayList<>(secondaryStorages) : new ArrayList<Storage>();
    }

    public Storage getPrimaryStorage() {
        return primaryStorage;
    }

    public List<Storage> getSecondaryStorages() {
        return Collections.unmodifiableList(secondaryStorages);
    }

    public long getTotalPrimaryStorageSize() {
        return primaryStorage != null ? primaryStorage.getTotalBytes() : 0;
    }

    public long getFreePrimaryStorageSize() {
        return primaryStorage != null ? primaryStorage.getFreeBytes() : 0;
    }

    /**
     * 0 when the device has no secondary volume.
     */
    public long getTotalSecondaryStorageSize() {
        long total = 0;
        for (Storage storage : secondaryStorages) {
            total += storage.getTotalBytes();
        }
        return total;
    }

    public long getFreeSecondaryStorageSize() {
        long free = 0;
        for (Storage storage : secondaryStorages) {
            free += storage.getFreeBytes();
        }
        return free;
    }

    public long getTotalBytes() {
        return getTotalPrimaryStorageSize() + getTotalSecondaryStorageSize();
    }

    public long getFreeBytes() {
        return getFreePrimaryStorageSize() + getFreeSecondaryStorageSize();
    }

    public long getUsedBytes() {
        return Math.max(0, getTotalBytes() - getFreeBytes());
    }

    /**
     * Used share of the total, from 0 to 1 (0.87 is 87% used); 0 when the total is unknown.
     */
    public double getPercentUsed() {
        long total = getTotalBytes();
        return total > 0 ? (double) getUsedBytes() / total : 0;
    }
}
