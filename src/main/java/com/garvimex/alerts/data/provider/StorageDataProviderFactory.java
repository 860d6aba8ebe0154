/*
 * Chooses a StorageDataProvider: on Oreo or later with the usage permission granted it returns the
 * StorageStats-based provider, otherwise AndroidStorageDataProvider.
 */
package com.garvimex.alerts.data.provider;

import android.content.Context;
import android.support.annotation.RestrictTo;

import com.garvimex.alerts.data.usage.StorageStatsMangerProvider;
import com.garvimex.base.helper.AndroidVersion;
import com.garvimex.base.helper.PermissionHelper;

@RestrictTo(value = RestrictTo.Scope.LIBRARY_GROUP)
public class StorageDataProviderFactory {

    public static StorageDataProvider get(Context context) {
        AndroidVersion androidVersion = new AndroidVersion();
        PermissionHelper permissionHelper = PermissionHelper.Factory.create(context);
        // The permission is checked only here, at creation; the StorageStats provider stops
        // collecting if a SecurityException shows it was revoked later.
        if (androidVersion.isGreaterThanOrEqualToOreo() && permissionHelper.isUsagePermissionGranted()) {
            StorageManagerProvider storageManagerProvider = StorageManagerProvider.fromContext(context);
            StorageStatsMangerProvider storageStatsMangerProvider = StorageStatsMangerProvider.fromContext(context);
            return new StorageStatsStorageDataProvider(context, storageStatsMangerProvider, storageManagerProvider);
        }
        return new AndroidStorageDataProvider(context);
    }
}
