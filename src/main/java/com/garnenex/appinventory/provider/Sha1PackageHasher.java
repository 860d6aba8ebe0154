/*
 * Makes a package's confidence hash: SHA1 over its signature hash, package name, version name and
 * version code joined into one string. A null result is retried up to MAX_TRIES_TO_CREATE_HASH
 * times with the same input. If every try fails, or a hash-generation exception is thrown, the
 * failure is logged and nothing is returned.
 */
package com.garnenex.appinventory.provider;

import android.content.pm.PackageInfo;

import com.garnenex.appinventory.info.AppInfoHelper;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.helper.CryptoHelper;
import com.garnenex.common.util.Maybe;

public final class Sha1PackageHasher implements PackageHasher {

    private static final int MAX_TRIES_TO_CREATE_HASH = 3;

    @Override
    public Maybe<String> hashPackage(PackageInfo packageInfo) {
        try {
            for (int i = 0; i < MAX_TRIES_TO_CREATE_HASH; i++) {
                // String concatenation turns a null versionName into the text null and appends
                // versionCode as decimal digits.
                String confidenceHash = CryptoHelper.generateStringHash(
                        AppInfoHelper.getSignatureHash(packageInfo) + packageInfo.packageName +
                                packageInfo.versionName + packageInfo.versionCode, "SHA1");
                if (confidenceHash != null) {
                    return Maybe.just(confidenceHash);
                }
            }

            // if we've made it here, we have not successfully created a confidenceHash
            CrashReporter.getInstance().logException(new Exception("Unable to create a Confidence Hash for app "
                            + packageInfo.packageName + " after " + MAX_TRIES_TO_CREATE_HASH + " attempts"));
        } catch (CryptoHelper.HashGenerationException e) {
            // The catch sits outside the loop, so the first HashGenerationException ends all
            // remaining tries.
            CrashReporter.getInstance().logException(new Exception("Handled Exception confidenceHash", e));
        }

        return Maybe.nothing();
    }

}
