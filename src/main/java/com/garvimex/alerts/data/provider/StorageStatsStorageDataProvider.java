/*
 * Overrides only the per-package storage lookup of AndroidStorageDataProvider, reading sizes from
 * the StorageStats-based provider across every volume UUID. File usage and the installed-package
 * map come from the parent. Each package with stats becomes one PackageStorageInfo, in map
 * iteration order, and packages without stats are left out.
 */
package com.garvimex.alerts.data.provider;

import android.content.Context;
import android.support.annotation.RestrictTo;

import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.data.model.PackageStorageInfo;
import com.garvimex.alerts.data.model.StorageUsageStats;
import com.garvimex.alerts.data.usage.StorageStatsMangerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RestrictTo(value = RestrictTo.Scope.LIBRARY_GROUP)
public class StorageStatsStorageDataProvider extends AndroidStorageDataProvider {

    private final StorageStatsMangerProvider statsProvider;
    private final StorageManagerProvider storageManagerProvider;

    StorageStatsStorageDataProvider(Context context, StorageStatsMangerProvider statsProvider, StorageManagerProvider storageManagerProvider) {
        super(context);
        this.statsProvider = statsProvider;
        this.storageManagerProvider = storageManagerProvider;
    }

    @Override
    public List<PackageStorageInfo> getPackageStorageInfo(Map<String, Boolean> packageNameSystemInfoList) {
        List<PackageStorageInfo> packageStorageInfoList = new ArrayList<>();

        // A null or empty map returns an empty list without querying storage UUIDs.
        if (packageNameSystemInfoList == null || packageNameSystemInfoList.isEmpty()) {
            return packageStorageInfoList;
        }
        // UUIDs are fetched once per call and reused for every package.
        final UUID[] storageUuids = storageManagerProvider.getStorageUuids();
        for (Map.Entry<String, Boolean> entry : packageNameSystemInfoList.entrySet()) {
            String packageName = entry.getKey();
            boolean isSystemApp = entry.getValue();
            Maybe<StorageUsageStats> storageUsageStatsMaybe;
            // If the permission is revoked mid-loop, the SecurityException makes the method return
            // the entries collected so far, not an empty list.
            try {
                storageUsageStatsMaybe = statsProvider.getStorageUsageForPackage(storageUuids, packageName);
            } catch (SecurityException e) {
                // The usage permission may have been revoked after it was checked
                return packageStorageInfoList;
            }
            if (storageUsageStatsMaybe.hasValue()) {
                StorageUsageStats storageUsageStats = storageUsageStatsMaybe.getValue();
                PackageStorageInfo packageStorageInfo = new PackageStorageInfo();
                packageStorageInfo.setPackageName(packageName);
                packageStorageInfo.setSystemApp(isSystemApp);
                // Stats map onto the internal sizes: cacheBytes to cache, appBytes to code and
                // dataBytes to data.
                packageStorageInfo.setInternalCacheSize(storageUsageStats.cacheBytes);
                packageStorageInfo.setInternalCodeSize(storageUsageStats.appBytes);
                packageStorageInfo.setInternalDataSize(storageUsageStats.dataBytes);
                packageStorageInfoList.add(packageStorageInfo);
            }
        }
        return packageStorageInfoList;
    }
}
