/*
 * Collects PackageStats for a set of package names by calling getPackageSizeInfo reflectively,
 * then blocks until the asynchronous observer has answered for every name. The constructor looks
 * the method up once per instance. getPackageStats shares one PackageStatsCollector across all the
 * calls, and that collector completes the BlockableCallback whose await holds the caller. When the
 * method is missing, the input is empty or an invocation fails, an empty list is returned instead.
 */
package com.garvimex.alerts.data.proxy;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BlockableCallback;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PackageManagerProxy {

    private static final LogHelper log = new LogHelper(PackageManagerProxy.class);

    private PackageManager packageManager = null;
    /**
     * Looked up on the runtime class of the PackageManager; while it is null, getPackageStats
     * always answers with an empty list.
     */
    private Method getPackageSizeInfoMethod = null;


    public PackageManagerProxy(final Context context) {
        packageManager = context.getPackageManager();

        final String getPackageSizeInfoMethodName = "getPackageSizeInfo";
        try {
            getPackageSizeInfoMethod = packageManager.getClass().getMethod(getPackageSizeInfoMethodName,
                    String.class, IPackageStatsObserver.class);
        } catch (final NoSuchMethodException e) {
            log.warn("Method not found: " + getPackageSizeInfoMethodName, e);
            getPackageSizeInfoMethod = null;
        }
    }

    public List<PackageStats> getPackageStats(
            final Collection<String> packageNames) throws PackageManagerProxy.Exception {

        // Completion can come from this thread or from the collector; await below returns
        // whichever list was completed first.
        final Callback<List<PackageStats>> callback = new BlockableCallback<List<PackageStats>>();
        if (getPackageSizeInfoMethod == null || packageNames.isEmpty()) {
            callback.complete(Collections.<PackageStats>emptyList());
        } else {
            // An empty collection is completed above, since no observer call would ever arrive
            // for it.
            final PackageStatsCollector collector = new PackageStatsCollector(
                    packageNames.size(), callback);

            try {
                for (final String packageName : packageNames) {
                    // Each call returns before its result arrives, and the results reach the
                    // collector later.
                    getPackageSizeInfoMethod.invoke(packageManager, packageName, collector);
                }
            } catch (final IllegalAccessException e) {
                BugTracker.report("Error accessing getPackageSizeInfo", e);
                callback.complete(Collections.<PackageStats>emptyList());
            } catch (final InvocationTargetException e) {
                BugTracker.report("Error invoking getPackageSizeInfo", e);
                callback.complete(Collections.<PackageStats>emptyList());
            }
        }

        try {
            return ((BlockableCallback<List<PackageStats>>) callback).await();
        } catch (final java.lang.Exception e) {
            throw new Exception(e);
        }
    }



    /**
     * Wraps any failure while waiting for the result, keeping it as the cause.
     */
    public static class Exception extends java.lang.Exception {

        public Exception(final java.lang.Exception innerException) {
            super(innerException);
        }
    }

    /**
     * Counts observer callbacks and hands the gathered list to the callback once the count reaches
     * the number of requested names; a duplicate name is requested, and counted, twice.
     */
    final class PackageStatsCollector extends IPackageStatsObserver.Stub {

        private final ArrayList<PackageStats> packageStats;
        private final int packagesCount;
        private final Callback<List<PackageStats>> callback;
        private int packagesCountSoFar = 0;
        private boolean completed = false;

        PackageStatsCollector(final int packagesCount,
                final Callback<List<PackageStats>> callback) {
            this.packagesCount = packagesCount;
            packageStats = new ArrayList<>(packagesCount);
            this.callback = callback;
        }

        /**
         * Synchronized so that the counter, the list and the completed flag are updated by one
         * callback at a time.
         */
        @Override
        public final synchronized void onGetStatsCompleted(final PackageStats stats,
                final boolean succeeded) throws RemoteException {
            // Every callback counts, even one whose stats are dropped below; for example, three
            // names with one null result complete after the third callback with two entries.
            packagesCountSoFar++;
            // The succeeded flag is not checked; inclusion depends only on stats and its package
            // name.
            if (stats != null && StringUtils.notEmpty(stats.packageName)) {
                packageStats.add(stats);
            }

            // completed prevents a second completion if more callbacks arrive than expected.
            if (packagesCountSoFar >= packagesCount && !completed) {
                completed = true;
                callback.complete(packageStats);
            }
        }
    }

}
