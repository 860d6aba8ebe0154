/*
 * Persists string values as one file per key under files/com.garvimex.sdk/kv_dir in app storage,
 * using the key as the file name and the file contents as the value. Reads go through readValue,
 * which getString, getInt and getJson build on, and writes go through putString. IO errors are
 * reported to BugTracker and turn into null or false. The nested migrator moves files from an
 * older private kv_dir into this directory.
 */
package com.garvimex.base.data.feature;

import android.content.Context;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.IOUtil;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garvimex.base.data.device.KeyValueStore;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileKeyValueDao implements KeyValueStore {
    private Context context;

    public FileKeyValueDao(final Context context) {
        this.context = context;
    }

    /**
     * Returns null when StringUtils.isEmpty accepts the key, when no file exists for it, or when
     * reading fails.
     */
    public String readValue(final String key) {
        String value = null;

        if (!StringUtils.isEmpty(key)) {
            File kvFile = getFile(key);
            if (kvFile.exists()) {
                value = readFile(kvFile);
            }
        }
        return value;
    }

    @Override
    public boolean putString(String key, String value) {
        boolean result = false;

        // A null key or value is refused with false, and nothing touches the disk.
        if (key != null && value != null) {
            try {
                final File file = getFile(key);
                IOUtil.writeStringToFile(value, file);
                result = true;
            } catch (IOException e) {
                result = false;
                BugTracker.report("Failed to store value in KeyValue Dao", e);
            }
        }
        return result;
    }

    @Override
    public void remove(String key) {
        // Removing a key that has no file does nothing.
        File file = getFile(key);
        if (file.exists()) {
            file.delete();
        }
    }

    private static String readFile(final File file) {
        String value = null;
        try {
            value = IOUtil.readFileToString(file);
        } catch (IOException e) {
            BugTracker.report(e);
        }
        return value;
    }

    public File getDirectory() {
        // The directory is resolved and created on every call, so getFile and contains recreate it
        // if it has been deleted.
        File kvDir = new File(new File(context.getFilesDir(), "com.garvimex.sdk"), "kv_dir");
        if (!kvDir.exists()) {
            kvDir.mkdirs();
        }
        return kvDir;
    }

    public File getFile(String key) {
        // The key is used directly as a file name, so a key containing a path separator would
        // point into a subdirectory.
        return new File(getDirectory().getAbsolutePath(), key);
    }

    /**
     * A missing or unreadable value makes readValue return null, which Integer.parseInt rejects
     * with NumberFormatException, so those cases also yield nothing. For example, a file holding
     * "42" gives just(42), while "4x" gives nothing.
     */
    public Maybe<Integer> getInt(String key) {
        try {
            return Maybe.just(Integer.parseInt(readValue(key)));
        } catch (NumberFormatException nfe) {
            return Maybe.nothing();
        }
    }

    public JSONObject getJson(String key) {
        JSONObject jsonObject;
        final String val = readValue(key);
        // Missing, empty and malformed content all yield an empty JSONObject, never null, and only
        // malformed content is reported.
        if (StringUtils.notEmpty(val)) {
            try {
                jsonObject = new JSONObject(val);
            } catch (JSONException e) {
                BugTracker.report("Error getting json object", e);
                jsonObject = new JSONObject();
            }
        } else {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    @Override
    public String getString(final String key) {
        String value = null;
        if (StringUtils.notEmpty(key)) {
            // contains checks the directory listing first, so a value is read only when a file
            // with exactly that name is listed.
            if (contains(key)) {
                value = readValue(key);
            }
        }
        return value;
    }

    @Override
    public boolean contains(String key) {
        // The listing is compared with String.equals, so matching is exact and case-sensitive. A
        // null listing counts as absent.
        File[] files = getDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file != null && file.getName().equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves key files from the legacy Context.getDir("kv_dir") directory into the current
     * key-value directory.
     */
    public static class LegacyKeyValueMigrator {
        private static final LogHelper log = new LogHelper(LegacyKeyValueMigrator.class);

        private Context context;

        public LegacyKeyValueMigrator(final Context context) {
            this.context = context;
        }

        /**
         * Moves files from the old private "kv_dir" directory into the new one. A source file is
         * deleted only once its copy succeeded; a failed one stays for the next migration.
         */
        public void migrate() {
            final File newKvDir = new FileKeyValueDao(context).getDirectory();
            if (!newKvDir.exists()) {
                newKvDir.mkdirs();
            }

            // getDir creates the directory when it is missing, so the exists check below also
            // passes on a fresh install, and the empty directory is then removed.
            final File dir = context.getDir("kv_dir", Context.MODE_PRIVATE);

            if (dir.exists()) {

                final File[] files = dir.listFiles();
                if (files != null) {
                    for (final File file : files) {
                        if (file != null) {
                            final File newKvFile = new File(newKvDir, file.getName());
                            try {
                                IOUtil.copy(file, newKvFile);
                                file.delete();
                            } catch (IOException e) {
                                log.error("Copying key-value, " + file.getName() + ", failed", e);
                            }
                        }
                    }
                }
                // File.delete removes a directory only when it is empty, so the legacy directory
                // survives whenever a copy failed and its file was kept.
                dir.delete();
            }
        }
    }
}
