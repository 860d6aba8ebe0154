/*
 * Abstract source of per-package usage over a time range, with a factory that chooses an
 * implementation by Android version. create returns a UsageStatsManagerSource on Lollipop or later
 * and null on older versions, so callers must check for null before calling queryUsage, which
 * returns usage keyed by package name.
 */
package com.garvimex.diagnostic.data.usage;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import com.garvimex.base.helper.AndroidVersion;

import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class UsageStatsSource {

    /**
     * Creates a UsageStatsManagerSource if API level supports it, else returns null.
     */
    @Nullable
    public static UsageStatsSource create(Context context, AndroidVersion androidVersion) {
        if (androidVersion.isGreaterThanOrEqualToLollipop()) {
            UsageStatsManager usageStatsManager = (UsageStatsManager)context.getSystemService("usagestats");
            return new UsageStatsManagerSource(usageStatsManager);
        }

        else {
            return null;
        }
    }

    public abstract HashMap<String, AppUsage> queryUsage(long start, long end);

}
