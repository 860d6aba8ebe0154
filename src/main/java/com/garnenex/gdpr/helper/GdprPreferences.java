/*
 * Wraps PreferenceHelper with fixed keys for GDPR state. It stores free string values by key,
 * which ActivityGdprView reads under ConsentScreenState labels, along with a set of blacklisted
 * consent GUIDs, boolean flags and consent timestamps. The boolean getters supply their own
 * defaults for keys never written: data restriction and materialistic default to false, while
 * objection-intimated and analytics consent default to true. Each call to create wraps a new
 * PreferenceHelper.
 */
package com.garnenex.gdpr.helper;

import android.content.Context;
import android.text.TextUtils;

import com.garnenex.base.deviceupdate.consent.ConsentsManager;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.gdpr.consent.ConsentScreenState;

import java.util.HashSet;

public final class GdprPreferences {
    private final PreferenceHelper preferences;

    private GdprPreferences(PreferenceHelper prefs) {
        preferences = prefs;
    }

    public static GdprPreferences create(Context context) {
        return new GdprPreferences(new PreferenceHelper(context));
    }

    public final void putString(String key, String value) {
        preferences.setString(key, value);
    }

    public final String getString(String key) {
        return preferences.getString(key, null);
    }

    public final void addBlacklistedGuid(String consentGuid) {
        // An empty set is used when nothing is stored. The set is written back only when add
        // returns true, so adding a GUID that is already present causes no write.
        HashSet<String> guidSet = (HashSet) preferences.getStringSet("blackListGuid", new HashSet<>());
        if (guidSet.add(consentGuid)) {
            preferences.setStringSet("blackListGuid", guidSet);
        }
    }

    public final boolean isBlacklisted(String consentGuid) {
        // With no stored set, the empty default makes every GUID read as not blacklisted.
        HashSet<String> guidSet = (HashSet) preferences.getStringSet("blackListGuid", new HashSet<>());
        return guidSet.contains(consentGuid);
    }

    public final void removeKey(String key) {
        if (preferences.hasKey(key)) {
            preferences.removePreference(key);
        }
    }

    /**
     * True when any of the four single-document keys, the non-materialistic ones included, holds a
     * non-empty value, which is exactly when ActivityGdprView.getScreenState returns something
     * other than NONE.
     */
    public final boolean hasMaterialisticConsent() {
        return this.isNonEmpty(ConsentScreenState.MATERIALISTIC_TOS_COMMAND.toString())
                || this.isNonEmpty(ConsentScreenState.MATERIALISTIC_PRIVACY_NOTICE_COMMAND.toString())
                || this.isNonEmpty(ConsentScreenState.NON_MATERIALISTIC_TOS_COMMAND.toString())
                || this.isNonEmpty(ConsentScreenState.NON_MATERIALISTIC_PRIVACY_NOTICE_COMMAND.toString());
    }

    public final void setDataRestriction(boolean restricted) {
        preferences.setBoolean("data_restriction", restricted);
    }

    public final boolean isDataRestricted() {
        return preferences.getBoolean("data_restriction", false);
    }

    public final void setMaterialistic(boolean materialistic) {
        preferences.setBoolean("materialistic", materialistic);
    }

    public final boolean isMaterialistic() {
        return preferences.getBoolean("materialistic", false);
    }

    public final void setObjectionIntimated(boolean objectionIntimated) {
        preferences.setBoolean("objection_request_intimated", objectionIntimated);
    }

    public final boolean isObjectionIntimated() {
        // Defaults to true, so a flag that was never written reads as already intimated.
        return preferences.getBoolean("objection_request_intimated", true);
    }

    private boolean isNonEmpty(String key) {
        String value = preferences.getString(key, null);
        return !TextUtils.isEmpty(value);
    }

    public final void setUserConsentsTimestamp(boolean consented, String timestamp) {
        // Keeps the timestamp only when consent was given and the timestamp is non-empty; any
        // other call removes the key, so (true, "") and (false, "t") both clear it.
        if (consented && !TextUtils.isEmpty(timestamp)) {
            preferences.setString("user_consents_timestamp", timestamp);
        } else {
            preferences.removePreference("user_consents_timestamp");
        }
    }

    public final String getUserConsentsTimestamp() {
        return preferences.getString("user_consents_timestamp", null);
    }

    public final void setAnalyticsConsented(boolean consented) {
        // Every call also records the change time from ConsentsManager.currentTimestamp, even when
        // the flag value is unchanged.
        preferences.setBoolean("user_analytics_consented", consented);
        preferences.setString("key_analytics_consent_changed_timestamp", ConsentsManager.currentTimestamp());
    }

    public final boolean isAnalyticsConsented() {
        return preferences.getBoolean("user_analytics_consented", true);
    }

    public final String getAnalyticsConsentChangedTimestamp() {
        return preferences.getString("key_analytics_consent_changed_timestamp", null);
    }
}
