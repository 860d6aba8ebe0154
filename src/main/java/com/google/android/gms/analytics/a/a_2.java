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
public final class a_2 {
    private Map<String, String> a = new HashMap();

    /**
     * Builds a fresh map and leaves the held map unchanged, so prefix "pr1" with key "id" gives
     * "pr1id". An empty key maps to the prefix alone, and a null prefix becomes the text "null"
     * through String.valueOf.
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
