/*
 * Holds string key/value pairs and gives them out as a new map whose keys all carry a caller-given
 * prefix; toString hands the held map to n.a.
 */
package com.google.android.gms.analytics.a;

import com.google.android.gms.analytics.n;
import com.google.android.gms.common.util.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

@VisibleForTesting
public final class c {
    private Map<String, String> a = new HashMap();

    /**
     * The result is a new map, so the held map stays untouched; prefix "il1" with key "nm" gives
     * "il1nm". An empty key yields the bare prefix, and a null prefix turns into "null" via
     * String.valueOf.
     */
    public final Map<String, String> a(String prefix) {
        Map<String, String> prefixed = new HashMap();
        for (Map.Entry<String, String> entry : this.a.entrySet()) {
            String prefixValue = String.valueOf(prefix);
            String str = String.valueOf((String) entry.getKey());
            prefixed.put(str.length() != 0 ? prefixValue.concat(str) : new String(prefixValue), entry.getValue());
        }
        return prefixed;
    }

    @Override
    public final String toString() {
        return n.a(this.a);
    }
}
