/*
 * Process-wide static map of property values; put writes into it and getAll returns that same live
 * map, not a copy.
 */
package com.garvimex.base.update.data.model;

import java.util.HashMap;
import java.util.Map;

public final class UserProperties {

    private static Map<String, Object> entries = new HashMap<>();

    public static void put(String key, Object value) {
        entries.put(key, value);
    }

    public static Map<String, Object> getAll() {
        return entries;
    }

}
