/*
 * Holds four collaborators supplied at construction, namely alert storage, a package manager
 * holder, an installed-package lookup and a package-size calculator, so they can travel as one
 * object; the first three are public fields and the size calculator is private.
 */
package com.garvimex.tools.speedtest;

import com.garvimex.alerts.data.provider.StorageDataProvider;
import com.garvimex.appinventory.packageinfo.InstalledPackageLookup;
import com.garvimex.base.helper.PackageSizeCalculator;
import com.garvimex.tools.PackageManagerHolder;

public final class ToolDependencies {
    public StorageDataProvider alertStorage;
    public PackageManagerHolder toolsProvider;
    public InstalledPackageLookup appInventoryProvider;
    private PackageSizeCalculator baseHelper;

    public ToolDependencies(StorageDataProvider alertStorage,
                            PackageManagerHolder toolsProvider,
                            InstalledPackageLookup appInventoryProvider,
                            PackageSizeCalculator baseHelper) {
        this.alertStorage = alertStorage;
        this.toolsProvider = toolsProvider;
        this.appInventoryProvider = appInventoryProvider;
        this.baseHelper = baseHelper;
    }
}
