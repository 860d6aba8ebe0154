/*
 * Derives a hash for one package, or nothing when no hash can be made.
 */
package com.garnenex.appinventory.provider;

import android.content.pm.PackageInfo;

import com.garnenex.common.util.Maybe;

public interface PackageHasher {

    Maybe<String> hashPackage(PackageInfo packageInfo);

}
