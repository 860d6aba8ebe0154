/*
 * Puts access to storage volume UUIDs behind an abstract class; fromContext fetches the system
 * StorageManager and returns StorageManagerProviderImpl over it, so other subclasses can stand in.
 */
package com.garvimex.alerts.data.provider;

import android.content.Context;
import android.os.storage.StorageManager;
import android.support.annotation.RestrictTo;

import java.util.UUID;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class StorageManagerProvider {

    public static StorageManagerProvider fromContext(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        return new StorageManagerProviderImpl(storageManager);
    }

    public abstract UUID[] getStorageUuids();
}
