/*
 * Moves a single stored value from older storage into the "com_garvimex_sdk_data_usage"
 * preferences or a new key-value directory, under a possibly different key. Callers chain
 * setOldKey and setNewKey, then call one migrate method, which reads both keys as they stand, so
 * both setters must run first. No migrate method removes the source data.
 */
package com.garnenex.base.data.migrations;

import android.content.Context;

import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.IOUtil;
import com.garnenex.common.util.StringUtils;

import java.io.File;
import java.io.IOException;

public class KeyValueMigrator {

    private static final LogHelper LOG =
            new LogHelper(KeyValueMigrator.class.getSimpleName());

    private String oldKey;
    private String newKey;
    private Context context;

    public KeyValueMigrator(Context context) {
        this.context = context;
    }

    /**
     * Rejects an empty key, as judged by StringUtils.isEmpty, with IllegalArgumentException, and
     * returns this for chaining; setNewKey follows the same rule.
     */
    public final KeyValueMigrator setOldKey(String key) {
        if (StringUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key to migrate from must not be empty");
        }
        this.oldKey = key;
        return this;
    }

    public final KeyValueMigrator setNewKey(String key) {
        if (StringUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key to migrate to must not be empty");
        }
        this.newKey = key;
        return this;
    }

    /**
     * Copies the string from the default preferences only when one is stored, so an absent key
     * leaves the target untouched.
     */
    public final void migrateString() {
        PreferenceHelper old = new PreferenceHelper(context);
        PreferenceHelper preferences =
                new PreferenceHelper(context, "com_garvimex_sdk_data_usage");
        String value = old.getString(oldKey, null);
        if (value != null) {
            preferences.setString(newKey, value);
        }
    }

    /**
     * The hasKey check keeps an absent flag from being written as false.
     */
    public final void migrateBoolean() {
        PreferenceHelper old = new PreferenceHelper(context);
        PreferenceHelper preferences =
                new PreferenceHelper(context, "com_garvimex_sdk_data_usage");
        if (old.hasKey(oldKey)) {
            boolean value = old.getBoolean(oldKey, false);
            preferences.setBoolean(newKey, value);
        }
    }

    /**
     * Copies the file named oldKey from the app's private kv_dir into
     * files/com.garvimex.sdk/kv_dir under the name newKey. Nothing happens when the source file is
     * absent, and a failed copy is swallowed.
     */
    public final void migrateFile() {
        File oldKeyValueFile = context.getDir("kv_dir", Context.MODE_PRIVATE);
        File newKeyValueFile = new File(new File(context.getFilesDir(), "com.garvimex.sdk"), "kv_dir");
        File oldKeyFile = new File(oldKeyValueFile.getAbsolutePath(), oldKey);
        if (oldKeyFile.exists()) {
            // Creates files/com.garvimex.sdk/kv_dir on demand before the copy. The old file is
            // left where it is.
            if (!newKeyValueFile.exists()) {
                newKeyValueFile.mkdirs();
            }
            File newKeyFile = new File(newKeyValueFile, newKey);
            try {
                IOUtil.copy(oldKeyFile, newKeyFile);
            } catch (IOException e) {
                new StringBuilder("Copying key-value, ").append(oldKeyFile.getName()).append(", failed");
            }
        }
    }

    /**
     * Writes a long to the data usage preferences only when the old key-value file exists. With
     * useFileLastModifiedTime set, it stores the recorded last-modified time in epoch
     * milliseconds, or 0 when none is recorded; otherwise it stores the value read through
     * KeyValueDao, which defaults to 0.
     */
    public final void migrateLong(boolean useFileLastModifiedTime) {
        File kvDir = context.getDir("kv_dir", Context.MODE_PRIVATE);
        PreferenceHelper preferences =
                new PreferenceHelper(context, "com_garvimex_sdk_data_usage");
        KeyValueDao kvDao = new KeyValueDao(context);
        if(new File(kvDir.getAbsolutePath(), oldKey).exists()) {
            if (useFileLastModifiedTime) {
                long lastModified = kvDao.getLastModified(oldKey).hasValue() ? kvDao.getLastModified(oldKey).getValue().getTime() : 0;
                preferences.setLong(newKey, lastModified);
            } else {
                long value = kvDao.getLong(oldKey, 0);
                preferences.setLong(newKey, value);
            }
        }
    }
}
