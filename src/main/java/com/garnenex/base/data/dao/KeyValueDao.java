/*
 * Persists string values under string keys as files in the app-private directory "kv_dir", where
 * the file name is the key and the contents are the value. Writes go through putString, and reads
 * go through readValue, which the typed getters parse into int, long, boolean, Integer or JSON
 * with defaults or null on failure. File timestamps serve as per-key modification times. clean
 * deletes every file in the directory.
 */
package com.garnenex.base.data.dao;

import android.content.Context;
import android.support.annotation.Nullable;

import com.garnenex.base.data.contract.KeyValueStore;
import com.garnenex.base.helper.Logger;
import com.garnenex.base.util.Cleanable;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.IOUtil;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueDao implements KeyValueStore, Cleanable {

    public static final Logger log = new Logger(KeyValueDao.class.getSimpleName());
    /**
     * Used to resolve the directory again on every access.
     */
    private Context context;

    public KeyValueDao(Context context) {
        this.context = context;
    }

    /**
     * Compares names exactly against the directory listing; a failed listing (null) gives false.
     */
    public final boolean fileExists(String key) {
        File[] contents = getDirectory().listFiles();
        if (contents != null) {
            for (File file : contents) {
                if (file != null) {
                    if (file.getName().equals(key)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns null for an empty key, a missing file or a failed read, which is logged.
     */
    public final String readValue(String key) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }

        File file = getFile(key);
        return file.exists() ? readFileContents(file) : null;
    }

    @Override
    public final void clean() {
        File[] contents = getDirectory().listFiles();
        if (contents != null) {
            for (File file : contents) {
                if (file != null) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public final boolean putString(String key, String value) {
        // A null key or value writes nothing and returns false; otherwise the whole file is
        // replaced.
        if (key != null && value != null) {
            try {
                IOUtil.writeStringToFile(value, getFile(key));
                return true;
            } catch (IOException e) {
                CrashReporter.getInstance().logError("Failed to store value in KeyValue Dao", e);
            }
        }
        return false;
    }

    @Override
    public final void remove(String key) {
        File file = getFile(key);
        if (file.exists()) {
            file.delete();
        }
    }

    private static String readFileContents(File file) {
        String contents = null;
        try {
            contents = IOUtil.readFileToString(file);
        } catch (IOException e) {
            CrashReporter.getInstance().logException(e);
        }
        return contents;
    }

    private File getDirectory() {
        // getDir creates the directory when it does not exist yet.
        return context.getDir("kv_dir", Context.MODE_PRIVATE);
    }

    private File getFile(String key) {
        return new File(getDirectory().getAbsolutePath(), key);
    }

    private Maybe<Integer> tryGetInt(String key) {
        try {
            // For a missing key readValue returns null, and Integer.parseInt(null) throws
            // NumberFormatException, so a missing key also gives nothing.
            int value = Integer.parseInt(readValue(key));
            return Maybe.just(value);
        } catch (NumberFormatException e) {
            return Maybe.nothing();
        }
    }

    public final int getInt(String key, int def) {
        Maybe<Integer> result = tryGetInt(key);
        // Returns def when the value is missing or not an integer.
        return result.hasValue() ? result.getValue() : def;
    }

    /**
     * A missing or non-integer value is replaced by i. Example: "5" with i = 3 becomes "8", and
     * "abc" with i = 3 becomes "3". The sum wraps on int overflow.
     */
    public final void incrementInt(String key, int i) {
        Maybe<Integer> current = tryGetInt(key);
        if (current.hasValue()) {
            putString(key, String.valueOf(current.getValue() + i));
        } else {
            putString(key, String.valueOf(i));
        }
    }

    /**
     * Never returns null: a missing, empty or invalid value gives a new empty JSONObject.
     */
    public final JSONObject getJson(String key) {
        String value = readValue(key);
        if (StringUtils.notEmpty(value)) {
            try {
                return new JSONObject(value);
            } catch (JSONException e) {
                CrashReporter.getInstance().logError("Error getting json object", e);
            }
        }
        return new JSONObject();
    }

    public final Maybe<Date> getLastModified(String key) {
        Maybe<Date> retVal = Maybe.nothing();
        // Nothing is returned for a missing key, so a zero timestamp from a missing file is never
        // reported.
        if (fileExists(key)) {
            File file = getFile(key);
            Date lastModified = new Date(file.lastModified());
            retVal = Maybe.just(lastModified);
        }
        return retVal;
    }

    public final boolean setLastModified(String key, Date modifiedTime) {
        boolean success = false;
        // Returns false only when the key has no file.
        if (fileExists(key)) {
            File file = getFile(key);
            file.setLastModified(modifiedTime.getTime());
            success = true;
        }
        return success;
    }


    /**
     * The KeyValue interface.
     */

    @Override
    public final boolean hasKey(String key) {
        return fileExists(key);
    }

    @Override
    public final Boolean getBoolean(String key, boolean def) {
        if (StringUtils.notEmpty(key) && fileExists(key)) {
            // Boolean.valueOf is true only for "true" in any case, so other stored text gives
            // false rather than def.
            return Boolean.valueOf(readValue(key));
        }
        return Boolean.valueOf(def);
    }

    @Nullable
    @Override
    public final Integer getInteger(String key) {
        // Returns null both for a missing key and for text that is not an integer; the second case
        // is logged.
        if (StringUtils.notEmpty(key) && fileExists(key)) {
            try {
                return Integer.valueOf(readValue(key));
            } catch (NumberFormatException e) {
                CrashReporter.getInstance().logError("Could not convert " + key + " to integer", e);
            }
        }
        return null;
    }

    @Override
    public final long getLong(String key, long def) {
        long retVal = def;
        if (StringUtils.notEmpty(key) && fileExists(key)) {
            try {
                // def is kept when the key is missing or the text does not parse as a long.
                retVal = Long.valueOf(readValue(key));
            } catch (NumberFormatException e) {
                CrashReporter.getInstance().logError("Failed to get Long value from KeyValueDao", e);
            }
        }
        return retVal;
    }

    @Override
    public final String getString(String key) {
        if (StringUtils.notEmpty(key) && fileExists(key)) {
            return readValue(key);
        }
        return null;
    }
}
