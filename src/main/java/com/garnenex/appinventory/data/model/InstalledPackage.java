package com.garnenex.appinventory.data.model;

import android.content.pm.PackageInfo;

/**
 * One installed package as the package manager reports it, with the package name of the app that
 * installed it (null when the platform does not know it).
 */
public final class InstalledPackage {
    public final PackageInfo pkg;
    public final String installerPackageName;

    public InstalledPackage(PackageInfo pkg, String installerPackageName) {
        this.pkg = pkg;
        this.installerPackageName = installerPackageName;
    }
}
