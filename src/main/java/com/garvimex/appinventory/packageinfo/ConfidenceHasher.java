/*
 * Derives a SHA1 confidence hash from an app's signer fingerprints, package name, version name and
 * version code. When hashing fails it reports the failure and returns nothing.
 */
package com.garvimex.appinventory.packageinfo;

import android.content.pm.PackageInfo;

import com.garnenex.common.helper.CryptoHelper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.Maybe;
import com.garvimex.appinventory.appinfo.AppInfoBuilder;

public final class ConfidenceHasher {

    public static Maybe<String> computeConfidenceHash(PackageInfo info) {
        try {
            String hash = null;
            int numAttempts = 0;
            final int MAX_RETRIES = 3;

            // Tries up to three times while generateStringHash returns null. A
            // HashGenerationException instead jumps straight to the catch with no further tries.
            while (hash == null && numAttempts < MAX_RETRIES) {
                String signatureHash = AppInfoBuilder.signatureHash(info);
                String pkgName = info.packageName;
                String versionName = info.versionName;
                int versionCode = info.versionCode;
                // Plain concatenation with no separators. For example, fingerprints "AB==",
                // package "com.example", version "1.2" and code 7 give "AB==com.example1.27"; a
                // null versionName adds the text "null".
                String confidenceHash = signatureHash + pkgName + versionName + versionCode;
                hash = CryptoHelper.generateStringHash(confidenceHash, "SHA1");

                numAttempts++;
            }

            if (hash == null) {
                BugTracker.report(new Exception("Unable to create a Confidence Hash for app " + info.packageName +
                        " after " + numAttempts + " attempts"));
                return Maybe.nothing();
            } else {
                return Maybe.just(hash);
            }
        } catch (CryptoHelper.HashGenerationException e) {
            BugTracker.report(new Exception("Handled Exception confidenceHash", e));
            return Maybe.nothing();
        }
    }
}
