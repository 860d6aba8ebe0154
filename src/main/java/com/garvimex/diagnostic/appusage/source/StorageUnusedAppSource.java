/*
 * Finds unused apps by asking the app inventory for apps against a cutoff fourteen days before the
 * given time and keeping only packages still installed. It then fetches storage details for those
 * packages and joins each result back to its inventory entry. The inventory call always comes
 * before the storage call, and the storage provider is skipped entirely when no package survives
 * the installed check.
 */
package com.garvimex.diagnostic.appusage.source;

import com.garnenex.diagnostic.data.model.PackageStorageInfo;
import com.garvimex.alerts.data.provider.StorageDataProvider;
import com.garvimex.appinventory.AppInventoryStore;
import com.garvimex.appinventory.data.model.AndroidApp;
import com.garvimex.base.data.device.InstalledPackages;
import com.garvimex.diagnostic.appusage.model.UnusedApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses {@link AppInventoryStore} and {@link StorageDataProvider} to find unused apps.
 */
public final class StorageUnusedAppSource implements UnusedAppSource {
    private final AppInventoryStore appInventory;
    private final StorageDataProvider storageProvider;
    private final InstalledPackages filter;
    private final String category;

    public StorageUnusedAppSource(AppInventoryStore inventory,
                                  StorageDataProvider provider,
                                  InstalledPackages filterProvider,
                                  String categoryOverride) {
        this.appInventory = inventory;
        this.storageProvider = provider;
        this.filter = filterProvider;
        this.category = categoryOverride;
    }

    @Override
    public List<UnusedApp> getUnusedApps(long timestamp) {
        // The constant is 14 days in milliseconds, 1,209,600,000, which still fits in int
        // arithmetic before being subtracted from the long timestamp.
        final long twoWeeksAgo = timestamp - (1000 * 60 * 60 * 24 * 7 * 2);
        final List<AndroidApp> inventory = this.appInventory.findApps(twoWeeksAgo, this.category);
        final Map<String, AndroidApp> packagesToLookup = new HashMap<>(inventory.size());
        // Maps each installed package to its systemApp flag, the form the storage provider takes.
        final Map<String, Boolean> packageNames = new HashMap<>(inventory.size());
        for (final AndroidApp app : inventory) {
            final String pack = app.packageName;
            if (this.filter.isInstalled(pack)) {
                packagesToLookup.put(pack, app);
                packageNames.put(pack, app.systemApp);
            }
        }
        if (!packageNames.isEmpty()) {
            final List<PackageStorageInfo> infos = this.storageProvider.getPackageStorageInfo(packageNames);
            final List<UnusedApp> results = new ArrayList<>(infos.size());
            for (final PackageStorageInfo info : infos) {
                final AndroidApp app = packagesToLookup.get(info.getPackageName());
                // Storage entries for packages not in this lookup are dropped, so the result never
                // holds an app without inventory data.
                if (app == null) {
                    continue;
                }
                results.add(new UnusedApp(app.packageName, app.displayName, app.lastUsed, info));
            }
            return results;

        }
        return new ArrayList<>(0);
    }
}
