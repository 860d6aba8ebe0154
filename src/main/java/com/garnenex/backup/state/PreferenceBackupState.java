/*
 * Keeps backup state in app preferences through PreferenceHelper. The last result is a string
 * under "hl_backup_success_new"; an older boolean key, "hl_backup_success", is turned into that
 * string the first time the result is read.
 */
package com.garnenex.backup.state;

import android.content.Context;

import com.garnenex.backup.service.BackupResult;
import com.garnenex.common.helper.PreferenceHelper;

public final class PreferenceBackupState implements BackupStateStore {
    private static final String HL_BACKUP_SUCCESS = "hl_backup_success";
    private static final String HL_BACKUP_SUCCESS_NEW = "hl_backup_success_new";
    private static final String PREF_FRIENDLY_NAME_UPDATED = "pref_friendly_name_updated";
    private PreferenceHelper preferences;

    private PreferenceBackupState(PreferenceHelper preferences) {
        this.preferences = preferences;
    }

    public static PreferenceBackupState create(Context context) {
        return new PreferenceBackupState(new PreferenceHelper(context));
    }

    @Override
    public final void setFriendlyNameUpdated(boolean updated) {
        preferences.setBoolean(PREF_FRIENDLY_NAME_UPDATED, updated);
    }

    @Override
    public final boolean isFriendlyNameUpdated() {
        // Defaults to true when the flag was never written.
        return preferences.getBoolean(PREF_FRIENDLY_NAME_UPDATED, true);
    }

    @Override
    public final void setLastResult(BackupResult result) {
        // NOT_STARTED is never written, so the last real outcome stays; every other result is
        // saved as its string value.
        if (!BackupResult.NOT_STARTED.equals(result)) {
            preferences.setString(HL_BACKUP_SUCCESS_NEW, result.getValue());
        }
    }

    @Override
    public final BackupResult getLastResult() {
        // Migrate the legacy boolean preference to the string-based one
        if (preferences.hasKey(HL_BACKUP_SUCCESS)) {
            // The legacy key is removed and rewritten as a string, so this runs once; a stored
            // true becomes "success" and returns SUCCESS.
            boolean success = preferences.getBoolean(HL_BACKUP_SUCCESS, false);
            preferences.removePreference(HL_BACKUP_SUCCESS);
            String value;
            if (success) {
                value = BackupResult.SUCCESS.getValue();
            } else {
                value = BackupResult.FAILURE.getValue();
            }
            preferences.setString(HL_BACKUP_SUCCESS_NEW, value);
            return parseResult(value);
        }
        // With nothing stored, the result is FAILURE.
        return parseResult(preferences.getString(HL_BACKUP_SUCCESS_NEW, BackupResult.FAILURE.getValue()));
    }

    /**
     * Only "success" maps to SUCCESS; "start", "failure" and any other text read back as FAILURE.
     */
    private static BackupResult parseResult(String result) {
        if (BackupResult.SUCCESS.matches(result)) {
            return BackupResult.SUCCESS;
        }
        return BackupResult.FAILURE;
    }
}
