package com.garnenex.base.data.contract;

/**
 * A basic key-value store
 */
public interface KeyValueStore {
    /**
     * Store a String using the given key
     *
     * @param key The key to store the value under
     * @param value The value to be stored
     * @return True if the operation was successful, else false
     */
    boolean putString(String key, String value);

    /**
     * Get the long value stored at the given key.
     *
     * @param key The key to get the value for
     * @param def The value to return if there is no value at the given key
     * @return The long stored at the key
     */
    long getLong(String key, long def);

    /**
     * Read methods for stored values. getBoolean returns defaultVal when the key holds no value.
     */
    String getString(String key);

    boolean hasKey(String key);

    /**
     * Deletes the value stored under key.
     */
    void remove(String key);

    Integer getInteger(String key);

    Boolean getBoolean(String key, boolean defaultVal);
}
