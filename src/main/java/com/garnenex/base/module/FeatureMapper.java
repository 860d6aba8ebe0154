/*
 * Translates a map of server feature flags into ClientFeature objects under client-side names, and
 * lists those client-side names. Only keys present in the map produce a feature, so an absent flag
 * is left out rather than set to false. The output order follows the fixed order of the checks
 * below.
 */
package com.garnenex.base.module;

import android.support.annotation.NonNull;

import com.garnenex.base.data.model.ClientFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FeatureMapper implements FeatureProvider {
    @Override
    public final List<ClientFeature> toClientFeatures(Map<String, Boolean> featureMap) {
        List<ClientFeature> features = new ArrayList<>();
        // Two names change on the way: troubleshooting_search becomes troubleshooting.search, and
        // global_notifications becomes tray_notifications; every other key keeps its name.
        if (featureMap.containsKey("troubleshooting_search"))
            features.add(new ClientFeature("troubleshooting.search", featureMap.get("troubleshooting_search")));
        if (featureMap.containsKey("help_troubleshooting"))
            features.add(new ClientFeature("help_troubleshooting", featureMap.get("help_troubleshooting")));
        if (featureMap.containsKey("tips"))
            features.add(new ClientFeature("tips", featureMap.get("tips")));
        if (featureMap.containsKey("tools.speedtest"))
            features.add(new ClientFeature("tools.speedtest", featureMap.get("tools.speedtest")));
        if (featureMap.containsKey("tools.datamonitor"))
            features.add(new ClientFeature("tools.datamonitor", featureMap.get("tools.datamonitor")));
        if (featureMap.containsKey("tools.batteryboost"))
            features.add(new ClientFeature("tools.batteryboost", featureMap.get("tools.batteryboost")));
        if (featureMap.containsKey("tools.batteryforecast"))
            features.add(new ClientFeature("tools.batteryforecast", featureMap.get("tools.batteryforecast")));
        if (featureMap.containsKey("tools.storagemanager"))
            features.add(new ClientFeature("tools.storagemanager", featureMap.get("tools.storagemanager")));
        if (featureMap.containsKey("global_notifications"))
            features.add(new ClientFeature("tray_notifications", featureMap.get("global_notifications")));
        return features;
    }

    @Override
    @NonNull
    public final List<String> getFeatureNames() {
        // Builds a new anonymous ArrayList subclass on each call, so callers can change the
        // returned list without affecting later calls. Its nine names match the names
        // toClientFeatures can produce.
        return new ArrayList<String>() {{
            add("troubleshooting.search");
            add("help_troubleshooting");
            add("tips");
            add("tools.speedtest");
            add("tools.datamonitor");
            add("tools.batteryboost");
            add("tools.batteryforecast");
            add("tools.storagemanager");
            add("tray_notifications");
        }};
    }
}
