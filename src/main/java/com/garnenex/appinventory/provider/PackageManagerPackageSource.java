/*
 * Lists installed packages through PackageManager, pairing each package's info with its installer
 * package name. It first fetches the bare package list, then re-reads each package by name with
 * the caller's flags.
 */
package com.garnenex.appinventory.provider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garnenex.appinventory.data.model.InstalledPackage;
import com.garnenex.base.util.CrashReporter;

import java.util.ArrayList;
import java.util.List;

public final class PackageManagerPackageSource implements InstalledPackageSource {

    private final PackageManager packageManager;

    public PackageManagerPackageSource(Context context) {
        this(context.getPackageManager());
    }

    private PackageManagerPackageSource(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    @Override
    public List<InstalledPackage> getInstalledPackages(int flags) {
        // The listing uses no flags; the caller's flags apply only to the per-package re-read
        // below.
        List<PackageInfo> packages = this.packageManager.getInstalledPackages(0);
        List<InstalledPackage> instPkgs = new ArrayList<>(packages.size());
        for (PackageInfo instPkg : packages) {
            try {
                PackageInfo pkg = packageManager.getPackageInfo(instPkg.packageName, flags);
                String installer = packageManager.getInstallerPackageName(instPkg.packageName);
                instPkgs.add(new InstalledPackage(pkg, installer));
            } catch (PackageManager.NameNotFoundException e) {
                CrashReporter.getInstance().logError("Didn't find package that was included in system package list", e);
            }
        }

        return instPkgs;
    }

}
