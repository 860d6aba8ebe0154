/*
 * Keeps objects by string key in a HashMap and mirrors each one to a JSON file in a model_cache
 * folder under the app's cache directory, with Jackson mapping the object's fields. storeAsync and
 * loadAsync wrap store and load in tasks on AsyncTask's shared thread pool, and those tasks call
 * back with the result. store, load, has and evict are synchronized on the single shared instance,
 * so the map, the file I/O and the reused checksum are used by one thread at a time. load serves
 * the in-memory copy when its class matches, and otherwise reads the file and fills the map.
 */
package com.garnenex.common.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ParallelAsyncTask;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.zip.CRC32;

/**
 * Caches models in memory and as JSON files in the app's cache directory. Each file is named
 * after the CRC32 of its key.
 */
public class ModelCache {
    private static ModelCache instance;

    /**
     * The first caller's context fixes the cache directory; contexts passed in later calls are
     * ignored.
     */
    public static ModelCache getInstance(Context ctx) {
        if (instance == null) {
            instance = new ModelCache(ctx);
        }
        return instance;
    }

    private ModelCache(Context ctx) {
        // Only the directory File is kept, and getCacheDir creates the folder on first file
        // access.
        cacheDir = new File(ctx.getApplicationContext().getCacheDir(), "model_cache");
    }


    public AsyncTask<Void, Void, Boolean> storeAsync(String key, Object val,
                                                     Callback<Boolean> callback) {
        // The returned task is already running; any callback fires on the worker thread inside
        // doInBackground.
        return new StoreTask(key, callback, this, val).executeInParallel();
    }


    public synchronized boolean store(String key, Object val) {
        // The map is updated before the file is written, so after an IOException the value stays
        // in memory while false is returned.
        try {
            cacheMap.put(key, val);
            File file = getCacheFile(key);
            getMapper().writeValue(file, val);
            return true;
        } catch (IOException e) {
            BugTracker.report("Error storing data in cache", e);
            return false;
        }
    }


    public <T> AsyncTask<Void, Void, T> loadAsync(String key, Class<T> cls,
                                                  Callback<T> callback) {
        return new LoadTask<T>(this, key, cls, callback).executeInParallel();
    }


    @SuppressWarnings("unchecked")
    public synchronized <T> T load(String key, Class<T> cls) {
        try {
            // has compares exact runtime classes, so a cached value of a subclass or of another
            // class counts as missing and is replaced by a fresh read of the file as cls.
            if (!has(key, cls)) {
                File file = getCacheFile(key);
                if (!file.exists()) {
                    // With no entry in memory or on disk, null is returned and nothing is
                    // reported.
                    return null;
                }
                cacheMap.put(key, getMapper().readValue(file, cls));
            }
            return (T) cacheMap.get(key);
        } catch (IOException | ClassCastException e) {
            BugTracker.report("Error loading data from cache", e);
            return null;
        }
    }


    public synchronized <T> boolean has(String key, Class<T> cls) {
        // Values are expected to be non-null, because a key mapped to null makes getClass throw
        // NullPointerException.
        return (cacheMap.containsKey(key) && cacheMap.get(key)
                .getClass() == cls);
    }


    public synchronized boolean evict(String key) {
        // The memory entry is dropped even when no file exists; the return value only reports
        // whether a file was deleted.
        cacheMap.remove(key);
        return getCacheFile(key).delete();
    }


    private File getCacheFile(String name) {
        String fn = hashKey(name);
        return new File(getCacheDir(), fn);
    }


    /**
     * Reuses one CRC32 object; calls are synchronized so parallel tasks never share its state. Example: a
     * 32-bit value 0x1A2B is formatted as "00001A2B", always 8 uppercase hex digits.
     */
    private synchronized String hashKey(String key) {
        if (crc == null) {
            crc = new CRC32();

        } else {
            crc.reset();
        }
        crc.update(key.getBytes());
        return String.format("%08X", crc.getValue());
    }


    private File getCacheDir() {
        if (!cacheDir.exists()) {
            // mkdir creates only the last level, and its parent is the app cache directory that
            // the platform provides.
            cacheDir.mkdir();
        }
        return cacheDir;
    }


    private ObjectMapper getMapper() {
        if (mapper == null) {
            mapper = new ObjectMapper();
            // Fields of any visibility are read and written directly, while getters, setters and
            // creators are not auto-detected, so the JSON keys are the field names and renaming a
            // field changes the stored format.
            mapper.setVisibilityChecker(mapper.getSerializationConfig()
                    .getDefaultVisibilityChecker()
                    .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                    .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                    .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                    .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
        }
        return mapper;
    }

    /**
     * Guarded by the synchronized methods; the tasks reach it only through store and load.
     */
    protected final HashMap<String, Object> cacheMap = new HashMap<String, Object>();
    private File cacheDir;
    private CRC32 crc;
    private ObjectMapper mapper;


    /**
     * Holds the cache and type weakly, so a collected one makes the task do nothing; the key and
     * callback are also held strongly so they are not collected before the load.
     */
    static final class LoadTask<T> extends ParallelAsyncTask<Void, Void, T> {

        LoadTask(ModelCache cache, String key, Class<T> cls, Callback<T> callback) {
            this.keyRef = new WeakReference<String>(key);
            this.callbackRef = new WeakReference<Callback<T>>(callback);
            this.cacheRef = new WeakReference<ModelCache>(cache);
            this.typeRef = new WeakReference<Class<T>>(cls);
            this.heldKey = key;
            this.heldCallback = callback;
        }


        @Override
        protected final T doInBackground(Void[] voids) {
            String key = keyRef.get();
            ModelCache cache = cacheRef.get();
            Class<T> type = typeRef.get();
            if (key == null || cache == null || type == null) {
                return null;
            }
            T obj = cache.load(key, type);
            Callback<T> callback = callbackRef.get();
            if (callback != null) {
                // The callback runs on the background thread before onPostExecute, so it must not
                // touch views directly.
                callback.complete(obj);
            }
            return obj;
        }

        private final WeakReference<String> keyRef;
        private final WeakReference<Callback<T>> callbackRef;
        private final WeakReference<ModelCache> cacheRef;
        private final WeakReference<Class<T>> typeRef;
        private final String heldKey;
        private final Callback<T> heldCallback;
    }


    /**
     * Same reference rules as LoadTask, and the value is also held strongly so it is not
     * collected before storing.
     */
    static final class StoreTask extends ParallelAsyncTask<Void, Void, Boolean> {

        StoreTask(String key, Callback<Boolean> callback, ModelCache cache, Object val) {
            this.keyRef = new WeakReference<String>(key);
            this.callbackRef = new WeakReference<Callback<Boolean>>(callback);
            this.cacheRef = new WeakReference<ModelCache>(cache);
            this.valueRef = new WeakReference<Object>(val);
            this.heldValue = val;
            this.heldKey = key;
            this.heldCallback = callback;
        }


        @Override
        protected final Boolean doInBackground(Void[] params) {
            String key = keyRef.get();
            ModelCache cache = cacheRef.get();
            Object value = valueRef.get();
            if (key == null || cache == null || value == null) {
                return false;
            }
            boolean success = cache.store(key, value);
            Callback<Boolean> callback = callbackRef.get();
            if (callback != null) {
                // Called on the worker thread with the result of store, which is false after an
                // IOException.
                callback.complete(success);
            }
            return success;
        }

        private final WeakReference<String> keyRef;
        private final WeakReference<Callback<Boolean>> callbackRef;
        private final WeakReference<ModelCache> cacheRef;
        private final WeakReference<Object> valueRef;
        private final Object heldValue;
        private final String heldKey;
        private final Callback<Boolean> heldCallback;
    }
}
