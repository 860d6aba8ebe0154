/*
 * Lists the UUIDs of the device's storage volumes for per-package storage queries, always
 * returning at least one.
 */
package com.garvimex.alerts.data.provider;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.annotation.RestrictTo;

import com.garnenex.common.util.BugTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RestrictTo(value = RestrictTo.Scope.LIBRARY_GROUP)
public class StorageManagerProviderImpl extends StorageManagerProvider {

    private final StorageManager storageManager;

    StorageManagerProviderImpl(StorageManager storageManager) {
        this.storageManager = storageManager;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public UUID[] getStorageUuids() {
        List<StorageVolume> storageVolumeList = storageManager.getStorageVolumes();
        List<UUID> uuidList = new ArrayList<>(storageVolumeList.size());
        for (StorageVolume storageVolume : storageVolumeList) {
            String uuidStr = storageVolume.getUuid();
            // Volumes without a UUID string are skipped; a string that UUID.fromString rejects is
            // reported and skipped, so neither ends up in the result.
            if (uuidStr != null) {
                try {
                    UUID uuid = UUID.fromString(uuidStr);
                    uuidList.add(uuid);
                } catch (IllegalArgumentException e) {
                    BugTracker.report(e);
                }
            }
        }

        // Falls back to StorageManager.UUID_DEFAULT: if every volume was skipped, for example a
        // single volume with a null UUID, the result is [UUID_DEFAULT] rather than empty.
        if (uuidList.size() == 0) {
            uuidList.add(StorageManager.UUID_DEFAULT);
        }
        return uuidList.toArray(new UUID[uuidList.size()]);
    }
}
