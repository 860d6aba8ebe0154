/*
 * Source of installed packages, taking PackageManager flags that control what each package record
 * carries.
 */
package com.garnenex.appinventory.provider;

import com.garnenex.appinventory.data.model.InstalledPackage;

import java.util.List;

public interface InstalledPackageSource {

    List<InstalledPackage> getInstalledPackages(int flags);

}
