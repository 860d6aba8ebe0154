/*
 * Decides whether auto-registration should run, based on a feature flag, the stored email and a
 * shared preference, and records when a password has been enabled. The constructor is private, so
 * create() is the only way to build an instance; it gathers the default SharedPreferences, the
 * client feature store and the core metadata.
 */
package com.garnenex.registration.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.common.util.StringUtils;

public final class AutoRegistrationPrefs {
    private CoreMetadata metadata;
    private ClientFeatureStore flags;
    private SharedPreferences prefs;

    private AutoRegistrationPrefs(SharedPreferences prefs, ClientFeatureStore clientFeatureStore, CoreMetadata coreMetadata) {
        this.prefs = prefs;
        this.flags = clientFeatureStore;
        this.metadata = coreMetadata;
    }

    public boolean needsRegistration() {
        // True only when the registration.token flag is on, an email is stored and no password has
        // been enabled; once setPasswordEnabled(true) commits, this returns false.
        return (flags.isEnabled("registration.token")) && StringUtils.notEmpty(metadata.getEmail()) && !prefs.getBoolean("pref_password_enabled", false);
    }

    public static AutoRegistrationPrefs create(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The feature store and metadata are looked up with the application context, while the
        // preferences use the context that was passed in.
        return new AutoRegistrationPrefs(PreferenceManager.getDefaultSharedPreferences(context), CoreDatabase.getInstance(applicationContext).getClientFeatureDao(), CoreMetadata.getInstance(applicationContext));
    }

    public boolean setPasswordEnabled(boolean value) {
        // commit() writes synchronously and returns whether the write succeeded.
        return prefs.edit().putBoolean("pref_password_enabled", value).commit();
    }
}
