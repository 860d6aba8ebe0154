// Stand-in for Google Play services' analytics helper (obfuscated name com.google.android.gms.analytics.n), which no
// registry here serves: the text form of hit parameters.
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public final class n {
    private n() {
    }

    /** The parameters sorted by name, as "{name=value, ...}". */
    public static String a(Map<String, String> parameters) {
        return new TreeMap<>(parameters).toString();
    }
}
