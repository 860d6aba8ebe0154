/*
 * Stores and reads string values by string key, with presence checks and removal.
 */
package com.garvimex.base.data.device;

public interface KeyValueStore {
    boolean contains(String key);

    boolean putString(String key, String value);

    String getString(String key);

    void remove(String key);
}
