/*
 * Collects named device properties of a few value types into one map, which Jackson writes as a
 * plain JSON object because the @JsonValue accessor returns the map itself rather than the bean's
 * fields.
 */
package com.garnenex.base.data.model;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public class DeviceUpdateRequest
{
    private final Map<String, Object> properties = new HashMap<>();

    public DeviceUpdateRequest() {
    }

    /**
     * A later put with the same name replaces the earlier value, whatever its type.
     */
    public void put(String name, String value) {
        properties.put(name, value);
    }

    public void put(String name, int value) {
        properties.put(name, value);
    }

    public void put(String name, long value) {
        properties.put(name, value);
    }

    public void put(String name, boolean value) {
        properties.put(name, value);
    }

    public void put(String name, String[] values) {
        properties.put(name, values);
    }

    @JsonValue
    private Map<String, Object> toJsonValue() {
        return properties;
    }

    /**
     * Returns the live backing map, so changes made through it show up in the serialized request.
     */
    public Map<String, Object> getProperties() {
        return properties;
    }
}
