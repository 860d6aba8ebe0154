/*
 * Defines a read-only view of the device's build properties, plus a factory that picks the
 * implementation from the running API level, so callers don't read android.os.Build directly.
 */
package com.garnenex.common.provider;

import android.os.Build;

import com.garnenex.common.util.Maybe;

public interface
BuildProvider {

    String getId();
    String getBrand();
    String getModel();
    String getReleaseVersion();
    int    getSdkVersion();
    String getBootloaderVersion();
    String getFingerprint();
    Maybe<String> getSecurityPatchLevel();
    Maybe<String> getRadioVersion();

    class Factory {

        private Factory()
        {}

        public static BuildProvider
        create()
        {
            // API 23 and up gets the provider that also reports the security patch level.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                return new MarshmallowBuildProvider();
            }

            return new LegacyBuildProvider();
        }
    }
}
