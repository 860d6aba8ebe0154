/*
 * Reads each build property straight from android.os.Build fields and calls, and wraps the
 * optional values in Maybe. The security patch level is always empty here, and the subclass
 * supplies it.
 */
package com.garnenex.common.provider;

import android.os.Build;

import com.garnenex.common.util.Maybe;

class LegacyBuildProvider
implements BuildProvider {

    @Override
    public String getId() {
        return Build.ID;
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }


    @Override
    public String getModel() {
        return Build.MODEL;
    }


    @Override
    public String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }


    @Override
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }


    @Override
    public String getBootloaderVersion() {
        return Build.BOOTLOADER;
    }


    @Override
    public Maybe<String>
    getRadioVersion() {
        String radioVersion = Build.getRadioVersion();

        // A null radio version yields a Maybe whose hasValue() is false.
        return Maybe.just(radioVersion);
    }


    @Override
    public String
    getFingerprint() {
        return Build.FINGERPRINT;
    }


    @Override
    public Maybe<String>
    getSecurityPatchLevel() {
        // The API 23 subclass overrides this, so on older versions the patch level is always
        // reported as absent.
        return Maybe.nothing();
    }


}
