/*
 * Presents the per-package storage lookup as an abstract type, and fromContext wires the
 * StorageStatsManager system service into StorageStatsManagerProviderImpl.
 */
package com.garvimex.alerts.data.usage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RestrictTo;

import com.garnenex.common.util.Maybe;
import com.garvimex.alerts.data.model.StorageUsageStats;

import java.util.UUID;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class StorageStatsMangerProvider {

    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.O)
    public static StorageStatsMangerProvider fromContext(final Context context) {

        // The service is requested by its literal name, which the WrongConstant suppression above
        // allows; the result is cast and passed on without a null check.
        final StorageStatsManager storageStatsManager = ((StorageStatsManager)
                context.getSystemService("storagestats"));

        return new StorageStatsManagerProviderImpl(storageStatsManager);
    }

    /**
     * SecurityException is unchecked but declared, so callers can see that it passes through.
     */
    @SuppressWarnings("unused")
    public abstract Maybe<StorageUsageStats> getStorageUsageForPackage(
            UUID[] volumeUUIDs, String packageName) throws SecurityException;
}
