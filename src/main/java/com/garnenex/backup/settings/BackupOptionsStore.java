/*
 * Reads and writes backup preferences in a KeyValueDao, by default the config DAO of CoreDatabase.
 * Options are stored as JSON under one key and parsed with Jackson on load. Boolean flags are
 * stored as the strings "true" or "false" and parsed back with Boolean.parseBoolean.
 */
package com.garnenex.backup.settings;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnenex.backup.data.model.BackupRestoreOptions;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.Maybe;

import java.io.IOException;

public final class BackupOptionsStore {

    private KeyValueDao store;

    /**
     * Holds the last successfully loaded options; it is only written by loadOptions.
     */
    private BackupRestoreOptions options;

    public BackupOptionsStore(Context ctx) {
        this(CoreDatabase.getInstance(ctx).getConfigDao());
    }

    public BackupOptionsStore(KeyValueDao dao) {
        this.store = dao;
    }


    /**
     * Returns nothing when the key is absent or the JSON fails to parse; in the second case the
     * IOException is reported and the cached options are left as they were.
     */
    public Maybe<BackupRestoreOptions> loadOptions() {
        try {
            ObjectMapper mapper = new ObjectMapper();
            final String optionsJson = store.readValue("backup_restore_options");
            if (optionsJson != null) {
                // Jackson maps the stored JSON onto BackupRestoreOptions, and the result is cached
                // in the field before being returned.
                options = mapper.readValue(optionsJson, BackupRestoreOptions.class);
                return Maybe.just(options);
            }
        } catch (IOException ex) {
            CrashReporter.getInstance().logError("Bucket Item option selection", ex);
        }
        return Maybe.nothing();
    }

    public void setAutoBackupEnabled(boolean value) {
        writeFlag("new_auto_backup", value);
    }

    public void setBackupOverWifi(boolean value) {
        writeFlag("backup_over_wifi", value);
    }

    /**
     * The result depends only on the stored string: Boolean.parseBoolean gives true only for
     * "true" in any letter case, and false for null or anything else.
     */
    public boolean readFlag(String key, boolean defVal) {
        String value = store.readValue(key);
        try {
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            CrashReporter.getInstance().logError("Failed to read auto backups flag", e);
            return false;
        }
    }

    private void writeFlag(String key, boolean value) {
        // Stored as "true" or "false", matching what readFlag parses back.
        store.putString(key, Boolean.toString(value));
    }
}
