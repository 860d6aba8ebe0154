package com.garnenex.dm.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.garnenex.appinventory.data.AppInventoryDatabase;
import com.garnenex.appinventory.data.model.AndroidApp;
import com.garnenex.appinventory.data.query.AndroidAppQueries;
import com.garnenex.appinventory.info.AppInfoHelper;
import com.garnenex.base.data.contract.DefaultDeviceProvider;
import com.garnenex.base.data.contract.DeviceProvider;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.dm.device.DeviceAdminControllerImpl;
import com.garnenex.dm.tracking.model.FeatureFlags;
import com.garnenex.dm.status.LocationTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Collects device status, privileged-app presence and the non-system app list, handing results
 * back through callbacks.
 */
public final class PackageListLoader {
    private LocationTracker statusProvider;
    private Context context;
    private DeviceAdminControllerImpl deviceInfo;
    private AndroidAppQueries inventory;
    private DeviceProvider settingsStore;
    private List<Pair<PackageInfo, Maybe<AndroidApp>>> appEntries;
    // 0 means idle
    private int state = 0;

    private PackageListLoader(Context ctx,
                DeviceAdminControllerImpl deviceInfo,
                LocationTracker statusProvider,
                DeviceProvider settingsStore,
                AndroidAppQueries inventory) {
        this.context = ctx;
        this.deviceInfo = deviceInfo;
        this.statusProvider = statusProvider;
        this.settingsStore = settingsStore;
        this.inventory = inventory;
    }

    /**
     * Builds the loader with its default collaborators; the inventory queries come from the static
     * AppInventoryDatabase accessor.
     */
    public static PackageListLoader create(Context ctx) {
        DeviceAdminControllerImpl deviceInfo = new DeviceAdminControllerImpl(ctx);
        LocationTracker statusProvider = new LocationTracker(ctx,false);
        DefaultDeviceProvider settingsStore = new DefaultDeviceProvider(ctx);
        new AppInventoryDatabase();
        return new PackageListLoader(ctx,
                deviceInfo,
                statusProvider,
                settingsStore,
                AppInventoryDatabase.queries());
    }

    /**
     * Runs buildStatus off the main thread; the callback gets the result later on the task's
     * completion.
     */
    public final void loadStatus(Callback<FeatureFlags> callback) {
        new StatusTask(this,callback).executeInParallel(new Void[0]);
    }

    /**
     * Reports whether any location provider is on and whether device admin is active.
     */
    public final FeatureFlags buildStatus() {
        boolean locationEnabled = statusProvider.isAnyProviderEnabled();
        boolean deviceAdminEnabled = deviceInfo.isAdminActive();

        return new FeatureFlags(locationEnabled,deviceAdminEnabled);
    }

    /**
     * State is a plain int with no validation; only 0 has a meaning here, read by isIdle.
     */
    public final void setState(int state) {
        this.state = state;
    }

    public final int getState() {
        return this.state;
    }

    @Nullable
    public final String getModelName() {
        return settingsStore.getDevice().friendlyModelName;
    }

    public final void checkPrivileged(Callback<Boolean> callback) {
        new PrivilegedCheckTask(this, callback).executeInParallel(new Void[0]);
    }

    /**
     * Package listing and per-app inventory lookups run on the calling thread; only sorting is
     * done in the background task.
     */
    public final void loadInstalledApps(
            Callback<List<Pair<PackageInfo,Maybe<AndroidApp>>>> callback,
            Comparator<Pair<PackageInfo,Maybe<AndroidApp>>> comparator) {
        List<PackageInfo> installedPackages = context.getPackageManager()
                .getInstalledPackages(0);
        List<Pair<PackageInfo,Maybe<AndroidApp>>> installedApps =
                new ArrayList<>(installedPackages.size());
        new AppInventoryDatabase();
        AppInventoryDatabase.queries();
        for (PackageInfo pkg : installedPackages) {
            // System apps are left out, so the callback list holds only user-installed packages.
            if (!AppInfoHelper.isSystemApp(pkg)) {
                installedApps.add(
                        Pair.create(pkg,
                                Maybe.just(
                                AndroidAppQueries.findByPackageName(pkg.packageName))));
            }
        }

        // Kept in a field so the list has a strong reference while the task holds it only weakly;
        // without this it could be collected and the callback would get null.
        appEntries = installedApps;
        new SortedAppsTask(this, callback, appEntries, comparator).executeInParallel(new Void[0]);
    }

    /**
     * Removes this app's own package in place and returns the same list, so callers see the change
     * in the list they passed.
     */
    protected final List<Pair<PackageInfo, Maybe<AndroidApp>>> excludeSelf(
            List<Pair<PackageInfo, Maybe<AndroidApp>>> entries) {
        Iterator<Pair<PackageInfo, Maybe<AndroidApp>>> iterator = entries.iterator();

        while(iterator.hasNext()) {
            Pair<PackageInfo, Maybe<AndroidApp>> entry = iterator.next();
            PackageInfo info = entry.first;
            if (info.packageName.equals(context.getPackageName())) {
                // Removing through the iterator avoids a ConcurrentModificationException that list
                // removal inside the loop would raise.
                iterator.remove();
            }

        }

        return entries;
    }

    public final boolean isIdle() {
        return state == 0;
    }

    /**
     * Holds loader and callback weakly so a pending task does not keep them alive; a collected
     * loader yields all-false flags.
     */
    public static final class StatusTask extends ParallelAsyncTask {
        private final WeakReference<PackageListLoader> loaderRef;
        private final WeakReference<Callback<FeatureFlags>> callbackRef;

        StatusTask(PackageListLoader loader, Callback<FeatureFlags> callback) {
            this.loaderRef = new WeakReference<>(loader);
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            PackageListLoader loader = loaderRef.get();
            return loader != null ? loader.buildStatus() : new FeatureFlags(false,false);
        }

        @Override
        protected final void onPostExecute(Object o) {
            FeatureFlags status = (FeatureFlags) o;
            Callback<FeatureFlags> callback = callbackRef.get();

            // A collected callback means the result is silently dropped.
            if (callback != null) {
                callback.complete(status);
            }
        }
    }

    /**
     * Holds references weakly; a collected loader reports false without querying the inventory.
     */
    public static final class PrivilegedCheckTask extends ParallelAsyncTask {
        private final WeakReference<PackageListLoader> loaderRef;
        private final WeakReference<Callback<Boolean>> callbackRef;

        PrivilegedCheckTask(PackageListLoader loader, Callback<Boolean> callback) {
            this.loaderRef = new WeakReference<>(loader);
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            PackageListLoader loader = loaderRef.get();
            return loader != null ? AndroidAppQueries.hasAnyApps() : Boolean.FALSE;
        }

        @Override
        protected final void onPostExecute(Object o) {
            Boolean privileged = (Boolean) o;
            Callback<Boolean> callback = callbackRef.get();
            if (callback != null) {
                callback.complete(privileged);
            }
        }
    }

    /**
     * All four inputs are held weakly; if any was collected the callback receives null instead of
     * a list.
     */
    public static final class SortedAppsTask extends ParallelAsyncTask {
        private final WeakReference<List<Pair<PackageInfo,Maybe<AndroidApp>>>> entriesRef;

        private final WeakReference<Callback<List<Pair<PackageInfo,Maybe<AndroidApp>>>>> callbackRef;

        private final WeakReference<Comparator<Pair<PackageInfo,Maybe<AndroidApp>>>> comparatorRef;
        private final WeakReference<PackageListLoader> loaderRef;

        SortedAppsTask(PackageListLoader loader,
                   Callback<List<Pair<PackageInfo,Maybe<AndroidApp>>>> callback,
                   List<Pair<PackageInfo,Maybe<AndroidApp>>> entries,
                   Comparator<Pair<PackageInfo,Maybe<AndroidApp>>> comparator) {
            this.loaderRef = new WeakReference<>(loader);
            this.callbackRef = new WeakReference<>(callback);
            this.entriesRef = new WeakReference<>(entries);
            this.comparatorRef = new WeakReference<>(comparator);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            PackageListLoader loader = loaderRef.get();
            List<Pair<PackageInfo,Maybe<AndroidApp>>> entries = entriesRef.get();
            Comparator<Pair<PackageInfo,Maybe<AndroidApp>>> comparator = comparatorRef.get();

            if (loader != null && entries != null && comparator != null) {
                List<Pair<PackageInfo, Maybe<AndroidApp>>> filteredEntries = loader.excludeSelf(entries);
                // Sorting happens in place on the same list stored in appEntries.
                Collections.sort(filteredEntries,comparator);
                return filteredEntries;
            } else {
                return null;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected final void onPostExecute(Object o) {
            List<Pair<PackageInfo,Maybe<AndroidApp>>> entries = (List<Pair<PackageInfo,Maybe<AndroidApp>>>) o;
            Callback<List<Pair<PackageInfo,Maybe<AndroidApp>>>> callback = callbackRef.get();

            if (callback != null) {
                callback.complete(entries);
            }
        }
    }
}
