// Stand-in for Google Play services' Google Analytics Tracker (com.google.android.gms.analytics), which no registry
// here serves. Keeps its settings and the hits handed to it in memory and sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final Map<String, String> parameters = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();
    private final boolean[] flags = new boolean[5];

    Tracker(String trackingId) {
        parameters.put("&tid", trackingId);
    }

    public synchronized void enableAdvertisingIdCollection(boolean enabled) {
        flags[0] = enabled;
    }

    public synchronized void enableAutoActivityTracking(boolean enabled) {
        flags[1] = enabled;
    }

    public synchronized void enableExceptionReporting(boolean enabled) {
        flags[2] = enabled;
    }

    public synchronized void setAnonymizeIp(boolean enabled) {
        flags[3] = enabled;
    }

    /** Hits sent over HTTPS or not. */
    public synchronized void setUseSecure(boolean enabled) {
        flags[4] = enabled;
    }

    /** The screen name sent with later hits. */
    public synchronized void setScreenName(String screenName) {
        parameters.put("&cd", screenName);
    }

    public synchronized void set(String key, String value) {
        parameters.put(key, value);
    }

    /** Keeps the hit, with the tracker's parameters under it. */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(parameters);
        all.putAll(hit);
        hits.add(all);
    }
}
