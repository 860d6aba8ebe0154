/*
 * Represents a single-key JSON object as a HashMap sized for one entry; unwrap returns one value,
 * or null when the map is empty.
 */
package com.garnenex.common.api;

import java.util.HashMap;
import java.util.Map;

public class Wrapped<T> extends HashMap<String, T> {
    public Wrapped() {
        super(1, 1F);
    }

    public Wrapped(T value, String key) {
        this();
        put(key, value);
    }

    public T unwrap() {
        if (isEmpty()) {
            return null;
        }

        return entrySet().iterator().next().getValue();
    }
}
