/*
 * Builds the app set from the packages installed on the device. Each package is read with its
 * signatures, hashed, and paired with its installer package name. The public constructor wires a
 * SHA1 package hasher to a PackageManager-backed source.
 */
package com.garnenex.appinventory.provider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garnenex.appinventory.data.model.AppInstallMetadata;
import com.garnenex.appinventory.data.model.InstalledPackage;
import com.garnenex.common.util.Maybe;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PackageInventoryStateProvider implements AppInventoryStateProvider {

    private final PackageHasher hasher;
    private final InstalledPackageSource packageSource;

    public PackageInventoryStateProvider(Context context) {
        this(new Sha1PackageHasher(), new PackageManagerPackageSource(context));
    }

    private PackageInventoryStateProvider(PackageHasher hasher,
                                          InstalledPackageSource packageSource) {
        this.hasher = hasher;
        this.packageSource = packageSource;
    }

    @Override
    public Set<AppInstallMetadata> getAppMetadata() throws AppInventoryStateProvider.Exception {
        // GET_SIGNATURES is requested because the hasher's input is built from the package info
        // passed to a signature hash helper.
        List<InstalledPackage> packages =
                packageSource.getInstalledPackages(PackageManager.GET_SIGNATURES);
        Set<AppInstallMetadata> apps = new HashSet<>(packages.size());

        for (InstalledPackage instPkg : packages) {
            PackageInfo packageInfo = instPkg.pkg;
            Maybe<String> hash = hasher.hashPackage(packageInfo);
            // Packages the hasher cannot hash are dropped here without a trace; the hasher logs
            // the failure itself.
            if (hash.hasValue()) {
                apps.add(
                        new AppInstallMetadata(
                                hash.getValue(), instPkg.installerPackageName));
            }
        }

        return apps;
    }

}
