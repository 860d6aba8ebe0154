package com.garnenex.alert.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The newest version code of the app known to be in the app store. Cleared when the app is
 * updated, so an update alert is not raised again for a version now installed.
 */
public final class AppStoreVersionStore {
    private static final String PREFERENCES = "app_store_version";
    private static final String KEY_VERSION_CODE = "version_code";

    private final SharedPreferences preferences;

    public AppStoreVersionStore(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored version code, 0 when none is known
     */
    public int getVersionCode() {
        return preferences.getInt(KEY_VERSION_CODE, 0);
    }

    public void setVersionCode(int versionCode) {
        preferences.edit().putInt(KEY_VERSION_CODE, versionCode).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
