/*
 * Gathers storage figures and runs cleanup behind StorageApi by handing work to injected
 * collaborators: a storage data provider, a cleaner controller, tool dependencies, an app size
 * provider, and finders for unused files and apps. The public constructor builds each collaborator
 * from a Context, and the private one takes them ready-made. Sizes are read per package and then
 * summed or sorted. The "others" figure is the device's used bytes minus the bytes attributed to
 * files, taken from the deviceStorage and fileStorageUsage fields, which the getters refresh and
 * which are otherwise filled on first need. Cleaning deletes the chosen files, starts uninstall
 * screens for the chosen apps, and stores a last-used time when either had an effect.
 */
package com.garvimex.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.garnenex.common.cache.ModelCache;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.DataUnits;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.controller.StorageCleanerController;
import com.garvimex.alerts.data.model.DeviceStorage;
import com.garvimex.alerts.data.model.EnvironmentWrapper;
import com.garvimex.alerts.data.model.FilesStorageUsage;
import com.garnenex.diagnostic.data.model.PackageStorageInfo;
import com.garvimex.alerts.data.provider.StorageDataProvider;
import com.garvimex.alerts.data.provider.StorageDataProviderFactory;
import com.garvimex.alerts.data.provider.StorageProviderFactory;
import com.garvimex.appinventory.packageinfo.InstalledPackageLookup;
import com.garvimex.base.controller.AppDescription;
import com.garvimex.base.data.device.InstalledPackages;
import com.garvimex.base.helper.ContextHolder;
import com.garvimex.base.helper.PackageSizeCalculator;
import com.garvimex.diagnostic.appusage.store.CachedUnusedAppStore;
import com.garvimex.diagnostic.appusage.store.UnusedAppStore;
import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.tools.data.LastUsedStorage;
import com.garvimex.tools.data.PreferenceLastUsedStorage;
import com.garvimex.tools.data.UnusedFile;
import com.garvimex.tools.provider.AppSizeProvider;
import com.garvimex.tools.provider.EnvironmentAppSizeProvider;
import com.garvimex.tools.speedtest.DefaultUnusedFileFinder;
import com.garvimex.tools.speedtest.ToolDependencies;
import com.garvimex.tools.speedtest.UnusedFileFinder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application implementation of the {@link StorageApi}
 *
 */
public final class StorageApiImpl implements StorageApi {

    private StorageDataProvider dataProvider;
    private StorageCleanerController cleanerController;
    /**
     * Supplies alertStorage for package sizes, toolsProvider for reflective access to the package
     * manager, and appInventoryProvider for app labels and the excluded package name.
     */
    private ToolDependencies storageAnalyzer;
    private AppSizeProvider appSizeProvider;
    private UnusedFileFinder unusedFileScanner;
    private UnusedAppStore appUsageProvider;
    /**
     * Receives the time a clean started, but only when that clean removed a file or started an
     * uninstall.
     */
    private LastUsedStorage fileInventory;
    /**
     * Its Context starts the settings and uninstall activities whenever no Activity is passed to
     * clean.
     */
    private ContextHolder activityLauncher;

    /**
     * Last device storage snapshot. getDeviceStorage replaces it on every call, and
     * getOtherUsedBytes fills it only while it is still null.
     */
    private DeviceStorage deviceStorage;
    /**
     * Last file usage figure. getFileStorageUsage rebuilds it on every call, and getOtherUsedBytes
     * fills it only while it is still null.
     */
    private FilesStorageUsage fileStorageUsage;

    private StorageApiImpl(
            StorageDataProvider dataProvider,
            StorageCleanerController cleanerController,
            ToolDependencies storageAnalyzer,
            AppSizeProvider appSizeProvider,
            UnusedFileFinder unusedFileScanner,
            UnusedAppStore appUsageProvider,
            LastUsedStorage fileInventory,
            ContextHolder activityLauncher
    ) {
        this.dataProvider = dataProvider;
        this.cleanerController = cleanerController;
        this.storageAnalyzer = storageAnalyzer;
        this.appSizeProvider = appSizeProvider;
        this.unusedFileScanner = unusedFileScanner;
        this.appUsageProvider = appUsageProvider;
        this.fileInventory = fileInventory;
        this.activityLauncher = activityLauncher;
    }

    /**
     * StorageDataProviderFactory.get and ModelCache.getInstance are called more than once with the
     * same context, so whether the collaborators share one instance depends on those factories.
     */
    public StorageApiImpl(Context context) {
        this(
                StorageDataProviderFactory.get(context),
                new StorageCleanerController(
                        new StorageProviderFactory(context).getProvider(),
                        StorageDataProviderFactory.get(context),
                        ModelCache.getInstance(context)
                ),
                new ToolDependencies(
                        StorageDataProviderFactory.get(context),
                        new PackageManagerHolder(context.getPackageManager()),
                        new InstalledPackageLookup(context),
                        new PackageSizeCalculator()
                ),
                new EnvironmentAppSizeProvider(EnvironmentWrapper.getInstance()),
                new DefaultUnusedFileFinder(),
                new CachedUnusedAppStore(
                        ModelCache.getInstance(context),
                        new InstalledPackages(context)
                ),
                new PreferenceLastUsedStorage(context),
                new ContextHolder(context)
        );
    }

    /**
     * @see StorageApi#getSystemCacheSize()
     */
    @Override
    public long getSystemCacheSize() {
        ToolDependencies analyzer = storageAnalyzer;
        // Adds the cache size of every package reported for the installed packages map. For
        // example, 3 MB and 5 MB of cache give 8 MB; with no packages the result stays 0.
        long systemCacheSize = 0;
        for (PackageStorageInfo info : analyzer.alertStorage.getPackageStorageInfo(
                analyzer.alertStorage.getInstalledPackagesMap())) {
            systemCacheSize += info.getTotalCacheSize();
        }
        return systemCacheSize;
    }

    /**
     * @see StorageApi#clearSystemCache()
     */
    @Override
    public void clearSystemCache() {
        // Only the first declared method named freeStorage is invoked, each time with
        // Long.MAX_VALUE as the requested size. If no method of that name exists, the loop ends
        // and nothing happens.
        PackageManagerHolder holder = storageAnalyzer.toolsProvider;
        // The hidden PackageManager#freeStorage is looked up by name
        for (Method method : holder.packageManager.getClass().getDeclaredMethods()) {
            if (method.getName().equals("freeStorage")) {
                try {
                    // From Android M on, the call passes three arguments (null, the size, null);
                    // on earlier versions it passes two (the size, null).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        method.invoke(holder.packageManager, null, Long.MAX_VALUE, null);
                        return;
                    }
                    method.invoke(holder.packageManager, Long.MAX_VALUE, null);
                    return;
                } catch (IllegalAccessException cause) {
                    // Access and invocation failures are reported to the bug tracker, and the
                    // method returns without trying any other method of the same name.
                    BugTracker.report("Failed to clear system cache", cause);
                    return;
                } catch (InvocationTargetException cause) {
                    BugTracker.report("Failed to clear system cache", cause);
                    return;
                }
            }
        }
    }

    /**
     * Takes a fresh snapshot from the cleaner controller and caches it, so later getOthersSize
     * calls subtract from this value.
     */
    @Override
    public DeviceStorage getDeviceStorage() {
        deviceStorage = cleanerController.getDeviceStorage();
        return deviceStorage;
    }

    /**
     * @see StorageApi#refreshDeviceStorage()
     */
    @Override
    public void refreshDeviceStorage() {
        // Only asks the controller to refresh; the cached deviceStorage field keeps its old value
        // until getDeviceStorage is called again.
        cleanerController.refreshDeviceStorage();
    }

    @Override
    public FilesStorageUsage getFileStorageUsage() {
        fileStorageUsage = dataProvider.getFileStorageUsage(
                dataProvider.getPackageStorageInfo(dataProvider.getInstalledPackagesMap())
        );
        // getOtherUsedBytes uses the usage just built above, but it reuses any deviceStorage
        // snapshot already cached.
        long otherUsedBytes = getOtherUsedBytes();
        // When device used bytes fall short of the total attributed to files, the shortfall comes
        // out of the apps' share, clamped at 0. Example: 10 GB used minus 12 GB total gives -2 GB,
        // so apps at 5 GB become 3 GB, while apps at 1 GB would become 0.
        if (otherUsedBytes < 0) {
            long total
                    = otherUsedBytes + fileStorageUsage.getTotalUsedByApps();
            fileStorageUsage.setTotalUsedByApps(total < 0 ? 0 : total);
        }
        return fileStorageUsage;
    }

    /**
     * @see StorageApi#getTopLargestApplications()
     */
    @Override
    public List<AppDescription> getTopLargestApplications() {
        ToolDependencies analyzer = storageAnalyzer;
        List<PackageStorageInfo> infos = analyzer.alertStorage.getPackageStorageInfo(
                analyzer.alertStorage.getInstalledPackagesMap());
        List<AppDescription> apps = new ArrayList<>(infos.size());
        // Sorts the provider's list in place into descending natural order of PackageStorageInfo,
        // so the ranking follows its compareTo. No count limit is applied afterwards; every
        // package that passes the filter is returned in this order.
        Collections.sort(infos, Collections.<PackageStorageInfo>reverseOrder());

        for (PackageStorageInfo info : infos) {
            // Skips system apps, the package named by appInventoryProvider.packageName, and any
            // package whose total size is below DataUnits.MB.
            if (!info.isSystemApp()
                    && !info.getPackageName().equals(analyzer.appInventoryProvider.packageName)
                    && info.getTotalSize() >= DataUnits.MB.getValue()) {
                String packageName = info.getPackageName();
                // The title starts as the package name and is replaced only when a label is found.
                String title = info.getPackageName();
                Maybe<String> label = analyzer.appInventoryProvider.getAppLabel(title);
                if (label.hasValue()) {
                    title = label.getValue();
                }
                apps.add(new AppDescription(packageName, title, info));
            }
        }

        return apps;
    }

    @Override
    public long getOthersSize() {
        long otherUsedBytes = getOtherUsedBytes();
        // A negative difference is returned as 0. For example, 10 GB used minus 12 GB attributed
        // to files gives -2 GB, which becomes 0.
        return otherUsedBytes < 0 ? 0 : otherUsedBytes;
    }

    /**
     * Reuses the cached snapshots and fetches one only when it is null, so the result can reflect
     * storage read during an earlier call. The value is negative when files are counted as using
     * more than the device reports.
     */
    private long getOtherUsedBytes() {
        if (deviceStorage == null) {
            deviceStorage = cleanerController.getDeviceStorage();
        }

        if (fileStorageUsage == null) {
            fileStorageUsage = dataProvider.getFileStorageUsage(
                    dataProvider.getPackageStorageInfo(dataProvider.getInstalledPackagesMap())
            );
        }

        return deviceStorage.getUsedBytes() - fileStorageUsage.getTotalUsed();
    }

    /**
     * @see StorageApi#getUnusedFiles()
     */
    @Override
    public List<UnusedFile> getUnusedFiles() {
        // Hands the app files from the size provider, together with the current wall-clock time in
        // milliseconds, to the finder, which builds the returned list.
        return unusedFileScanner.findUnused(
                appSizeProvider.getAppFiles(),
                System.currentTimeMillis()
        );
    }

    /**
     * @see StorageApi#getUnusedApps()
     */
    @Override
    public List<UnusedApp> getUnusedApps() {
        // Returns whatever the store loads, unchanged.
        return appUsageProvider.load();
    }

    /**
     * @see StorageApi#clean(List, List, Activity)
     */
    @Override
    public Map<UnusedFile, Boolean> clean(
            List<UnusedFile> files,
            List<UnusedApp> apps,
            Activity activity
    ) {
        // The time is taken before any deletion, so the stored last-used value marks the start of
        // the clean.
        long lastUsed = System.currentTimeMillis();
        Map<UnusedFile, Boolean> filesResults;

        // If there are files to process
        if (files != null && !files.isEmpty()) {
            // Process each file and store the result
            filesResults = new HashMap<>(files.size());
            // Each result is true when the path was deleted or did not exist. Files that are equal
            // under UnusedFile.equals share one map key, which keeps the last result.
            for (UnusedFile unusedFile : files) {
                File file = new File(unusedFile.path);
                filesResults.put(unusedFile, deleteRecursively(file));
            }
        } else {
            // Otherwise create an empty map
            filesResults = Collections.emptyMap();
        }
        // True if at least one path was deleted or was already missing.
        boolean filesRemoved = filesResults.containsValue(true);

        // Then schedule apps removal
        boolean appsLaunched = uninstallApps(apps, activity);

        // The last-used time is stored when any file counted as removed or any uninstall was
        // started; otherwise the stored value stays unchanged.
        if (filesRemoved || appsLaunched) {
            fileInventory.setLastUsed(lastUsed);
        }

        // When files is null or empty, this is the shared immutable empty map.
        return filesResults;
    }

    /**
     * Deletes a file or a directory together with its content
     *
     * @param file a {@link File}
     * @return true if the file has been deleted or did not exist
     */
    private boolean deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                // listFiles returns null on an I/O error. In that case no children are deleted,
                // but the delete of the directory itself is still tried.
                File[] files = file.listFiles();
                if (files != null) {
                    for (File child : files) {
                        // Results for the children are ignored. A child that could not be removed
                        // leaves the directory non-empty, so File.delete on the directory then
                        // returns false.
                        deleteRecursively(child);
                    }
                }
            }
            return file.delete();
        }
        // A path that does not exist counts as deleted.
        return true;
    }

    /**
     * Starts uninstalling the given unused apps
     *
     * @param apps     a {@link List} and {@link UnusedApp} elements
     * @param activity an {@link Activity}
     *                 which will start uninstalling, or null
     * @return true if any uninstall has been started
     */
    private boolean uninstallApps(List<UnusedApp> apps, Activity activity) {
        boolean appsUninstallScheduled = false;
        if (apps != null && !apps.isEmpty()) {
            // Set as soon as the list is non-empty, before any launch, so an entry that only opens
            // the app list still counts as started.
            appsUninstallScheduled = true;
            for (UnusedApp app : apps) {
                ContextHolder launcher = activityLauncher;
                String packageName = app.getPackageName();
                Intent intent = new Intent();
                if (StringUtils.isEmpty(packageName)) {
                    // Without a package name open the list of installed apps
                    intent.setAction("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                    // The holder's Context may not be an Activity, and starting an activity from a
                    // non-activity Context requires the NEW_TASK flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launcher.context.startActivity(intent);
                    continue;
                }
                intent.setAction("android.intent.action.UNINSTALL_PACKAGE");
                // The data URI takes the form package:<name>, which tells the uninstall action
                // which package to remove.
                intent.setData(Uri.fromParts("package", packageName, null));
                if (activity != null) {
                    // RETURN_RESULT asks the uninstaller to report its outcome back to the
                    // activity.
                    intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                    // Inside an activity, the uninstall is started for result with request code
                    // UNUSED_APP_CLEAN_REQUEST_CODE, so the caller can match the answer.
                    activity.startActivityForResult(intent, UNUSED_APP_CLEAN_REQUEST_CODE);
                    continue;
                }
                // Without an activity, the uninstall screen is started from the holder's Context
                // as a new task, and no result comes back.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launcher.context.startActivity(intent);
            }
        }
        return appsUninstallScheduled;
    }
}
