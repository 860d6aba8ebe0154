/*
 * Abstracts listing installed packages and looking one up by name with PackageManager-style flags.
 */
package com.garvimex.appinventory.packageinfo;

import android.content.pm.PackageInfo;

import com.garnenex.common.util.Maybe;

import java.util.List;

public interface PackageLookup {
    List<PackageInfo> listPackages(int flags);
    Maybe<PackageInfo> findPackage(String packageName, int flags);
}
