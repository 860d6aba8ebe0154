package com.garnenex.alert;

import android.content.Context;

import com.garnenex.alert.data.preferences.AppStoreVersionStore;
import com.garnenex.base.data.model.VersionInfo;

/**
 * Tells whether the app store holds a newer version of the app than the one installed.
 */
public final class AppUpdateChecker {
    private final AppStoreVersionStore storeVersion;

    private AppUpdateChecker(AppStoreVersionStore storeVersion) {
        this.storeVersion = storeVersion;
    }

    public static AppUpdateChecker create(Context context) {
        return new AppUpdateChecker(new AppStoreVersionStore(context));
    }

    /**
     * @return the store's version code, 0 when it is not known
     */
    public int getStoreVersionCode() {
        return storeVersion.getVersionCode();
    }

    public boolean isUpdateAvailable(VersionInfo installed) {
        return getStoreVersionCode() > installed.getCode();
    }
}
