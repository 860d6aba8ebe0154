/*
 * Fills in missing form parameters. withDefaults returns a copy of the given map in which every
 * configured key that is absent is set to the single injected default value.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultParamsProvider {
    private final Set<String> keys;
    private final String defaultValue;

    @Inject
    public DefaultParamsProvider(@DefaultParamKeys Set<String> keys, @DefaultParamValue String defaultValue) {
        this.keys = keys;
        this.defaultValue = defaultValue;
    }

    public Map<String, String> withDefaults(Map<String, String> elements) {
        // Works on a copy, so the caller's map is never changed.
        final Map<String, String> formData = new HashMap<>(elements);
        for (String key : keys){
            // containsKey is true even for a key mapped to null, so such an entry is kept. For
            // example, with keys {a, b} and input {a=1}, the result is {a=1, b=default}.
            if (!formData.containsKey(key)){
                formData.put(key, defaultValue);
            }
        }
        return formData;
    }
}
