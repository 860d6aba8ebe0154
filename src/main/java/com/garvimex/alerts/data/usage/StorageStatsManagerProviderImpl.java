/*
 * Sums the app, cache and data byte counts that StorageStatsManager reports for one package on
 * each given volume, for the calling user, and returns them as one StorageUsageStats. A failure on
 * any volume is reported and yields Maybe.nothing(), discarding sums already made.
 */
package com.garvimex.alerts.data.usage;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.annotation.RequiresApi;
import android.support.annotation.RestrictTo;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.Maybe;
import com.garvimex.alerts.data.model.StorageUsageStats;

import java.io.IOException;
import java.util.UUID;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class StorageStatsManagerProviderImpl extends StorageStatsMangerProvider {

    private final StorageStatsManager storageStatsManager;

    /**
     * Package-private, so code outside the package obtains an instance through
     * StorageStatsMangerProvider.fromContext.
     */
    StorageStatsManagerProviderImpl(final StorageStatsManager storageStatsManager) {
        this.storageStatsManager = storageStatsManager;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @Override
    public Maybe<StorageUsageStats> getStorageUsageForPackage(final UUID[] volumeUUIDs,
            final String packageName) throws SecurityException {

        try {
            long totalDataSize = 0;
            long totalCacheSize = 0;

            // An empty volume array skips the loop and yields stats of all zeros.
            long totalAppSize = 0;

            for (final UUID uuid : volumeUUIDs) {

                final StorageStats storageStats = storageStatsManager.queryStatsForPackage(uuid,
                        packageName, Process.myUserHandle());

                // For example, volumes reporting 10 and 5 app bytes give a totalAppSize of 15.
                totalAppSize += storageStats.getAppBytes();
                totalCacheSize += storageStats.getCacheBytes();
                totalDataSize += storageStats.getDataBytes();
            }
            final StorageUsageStats usageStats = new StorageUsageStats(totalAppSize, totalCacheSize, totalDataSize);
            return Maybe.just(usageStats);

        } catch (final PackageManager.NameNotFoundException e) {
            BugTracker.report(e);
        } catch (final IOException e) {
            BugTracker.report(e);
        }
        // Reached only after one of the reported exceptions; a SecurityException is not caught and
        // reaches the caller.
        return Maybe.nothing();
    }
}
