/*
 * Reads per-package usage for a time range from UsageStatsManager and turns it into AppUsage
 * records keyed by package name. queryUsage asks for INTERVAL_BEST buckets, and several buckets
 * can come back for the same package. It folds all buckets of a package into one UsageStats, then
 * copies the package name, total foreground time and last-used time into the result map.
 */
package com.garvimex.diagnostic.data.usage;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.annotation.RestrictTo;

import com.garnenex.common.helper.LogHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
final class UsageStatsManagerSource extends UsageStatsSource {
    private UsageStatsManager usageStatsManager;

    UsageStatsManagerSource(UsageStatsManager usageStatsManager) {
        this.usageStatsManager = usageStatsManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final HashMap<String, AppUsage> queryUsage(long start, long end) {
        List<UsageStats> usageStatsList;
        try {
            // start and end are wall-clock times in milliseconds since the epoch, as
            // UsageStatsManager expects.
            usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, start, end);
        } catch (SecurityException e) {
            LogHelper.error("HANDLED_EXCEPTION", "Caught a security exception that should never occur.", e);
            usageStatsList = Collections.emptyList();
        }

        // If the list holds several entries for one package, they are combined into one.
        final HashMap<String, UsageStats> merged = new HashMap<>();
        for (UsageStats usageStats : usageStatsList) {
            UsageStats existing = merged.get(usageStats.getPackageName());
            if (existing == null) {
                // The copy lets later add calls change the merged entry without touching the
                // object in the returned list.
                merged.put(usageStats.getPackageName(), new UsageStats(usageStats));
            } else {
                // add sums the foreground time, so two buckets of 60000 ms and 30000 ms for one
                // package give 90000 ms.
                existing.add(usageStats);
            }
        }

        final HashMap<String, AppUsage> stats = new HashMap<>();
        for (UsageStats usageStats : merged.values()) {
            AppUsage appUsage = new AppUsage(
                    usageStats.getPackageName(),
                    usageStats.getTotalTimeInForeground(),
                    usageStats.getLastTimeUsed());
            stats.put(usageStats.getPackageName(), appUsage);
        }

        // Empty when no stats were returned or when the query was refused.
        return stats;
    }
}
