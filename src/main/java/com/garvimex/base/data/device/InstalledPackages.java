/*
 * Reads this app's own package data and the device's installed package list once at construction,
 * and answers whether a given package is installed through the same lookup.
 */
package com.garvimex.base.data.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garnenex.common.util.Maybe;
import com.garvimex.appinventory.packageinfo.InstalledPackageLookup;
import com.garvimex.appinventory.packageinfo.PackageLookup;
import com.garvimex.base.data.model.AppInfo;

import java.util.List;

public final class InstalledPackages {

    private PackageManager     packageManager;
    private PackageLookup appInventory;
    private ApplicationInfo    applicationInfo;
    private PackageInfo        packageInfo;
    private AppInfo appDataModel;

    public List<PackageInfo> installedPackages;

    public InstalledPackages(Context context) {
        packageManager = context.getPackageManager();
        appInventory = new InstalledPackageLookup(packageManager, context.getPackageName());
        applicationInfo = context.getApplicationInfo();
        // appInventory must already exist because getPackageInfo queries it; packageInfo stays
        // null if the app's own package is not found.
        packageInfo = getPackageInfo(context.getPackageName());
        appDataModel = new AppInfo(applicationInfo, packageInfo);
        // The list is a snapshot taken with flag 0 and is not refreshed later, whereas isInstalled
        // asks the lookup again on every call.
        installedPackages = appInventory.listPackages(0);
    }

    private PackageInfo getPackageInfo(String packageName) {
        Maybe<PackageInfo> packageInfoMaybe = appInventory.findPackage(packageName, 0);
        if (packageInfoMaybe.hasValue()) {
            return packageInfoMaybe.getValue();
        }

        return null;
    }

    public final boolean isInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

}
