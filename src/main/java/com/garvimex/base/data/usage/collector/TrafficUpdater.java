/*
 * Base type and factory for the two traffic collectors. create wires a file-backed snapshot store
 * named last_snapshot in the app files directory, a cache provider and a system clock. It then
 * chooses the NetworkStatsManager-based updater on Marshmallow or later when the platform is at
 * least Nougat or usage access is granted, and the qtaguid file updater otherwise.
 */
package com.garvimex.base.data.usage.collector;

import android.Manifest;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.garvimex.base.data.usage.source.CacheProvider;
import com.garvimex.base.data.usage.source.CacheStore;
import com.garvimex.base.data.usage.source.Clock;
import com.garvimex.base.data.usage.source.NetworkStatsTrafficQuery;
import com.garvimex.base.data.usage.source.QtaguidStatsProvider;
import com.garvimex.base.data.usage.source.SystemTimeClock;
import com.garvimex.base.data.usage.source.TrafficQuery;
import com.garvimex.base.data.netstats.CacheProviderFactory;
import com.garvimex.base.data.netstats.FileCacheStore;
import com.garvimex.base.helper.AndroidVersion;
import com.garvimex.base.helper.PermissionHelper;

import java.io.File;
import java.io.IOException;

public abstract class TrafficUpdater {

    public static TrafficUpdater create(Context context) {
        File path = new File(context.getFilesDir(), "last_snapshot");
        CacheStore cacheStore = new FileCacheStore(path);
        CacheProvider cacheProvider = CacheProviderFactory.fromContext(context);
        Clock clock = new SystemTimeClock();
        AndroidVersion androidVersion = new AndroidVersion();
        PermissionHelper helper = PermissionHelper.Factory.create(context);
        // Example: on Marshmallow without usage permission the condition is false and the
        // proc-file updater is used, while on Nougat and later the permission is not checked.
        if (androidVersion.isGreaterThanOrEqualToMarshmallow()
        && (androidVersion.isGreaterThanOrEqualToNougat() || helper.isUsagePermissionGranted())) {
            NetworkStatsManager statsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            // Null without READ_PHONE_STATE; it is passed to the query as is.
            String subscriberId = getSubscriberId(context);
            TrafficQuery trafficQuery = new NetworkStatsTrafficQuery(statsManager, subscriberId);
            return new NetworkStatsUpdater(cacheStore, cacheProvider, trafficQuery, clock);
        } else {
            QtaguidStatsProvider statsProvider = QtaguidStatsProvider.create();
            return new ProcTrafficUpdater(cacheStore, cacheProvider, statsProvider, clock);
        }
    }

    /** A helper method for fetching user's subscriber Id. */
    private static String getSubscriberId(Context context) {
        PermissionHelper phoneStatePermission = PermissionHelper.Factory.create(context);
        // The subscriber id is only read when READ_PHONE_STATE has been granted
        String subscriberId = null;
        if (phoneStatePermission.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = telephonyManager.getSubscriberId();
        }

        return subscriberId;
    }

    /**
     * Callers see IOException when reading stats, writing a bucket or storing the snapshot fails.
     */
    public abstract void update() throws IOException;
}
