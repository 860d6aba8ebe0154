/*
 * Holds string key/value pairs, hands out copies of them, and strips a leading "&" from keys
 * before passing them to n.a for toString.
 */
package com.google.android.gms.analytics.a;

import com.google.android.gms.analytics.n;
import com.google.android.gms.common.util.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

@VisibleForTesting
public final class b {
    private Map<String, String> a = new HashMap();

    @VisibleForTesting
    public final Map<String, String> a() {
        return new HashMap(this.a);
    }

    @Override
    public final String toString() {
        Map hashMap = new HashMap();
        for (Map.Entry entry : this.a.entrySet()) {
            // keys starting with "&" are printed without that marker
            if (((String) entry.getKey()).startsWith("&")) {
                // For example "&cd" is put under "cd". If the map also holds a plain "cd", both
                // land on the same key and the one written last wins, which depends on HashMap
                // iteration order.
                hashMap.put(((String) entry.getKey()).substring(1), (String) entry.getValue());
            } else {
                hashMap.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return n.a(hashMap);
    }
}
