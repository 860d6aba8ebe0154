package com.garnenex.alert.feature;

import android.support.annotation.NonNull;

import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.module.FeatureProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps the server's alert flags to the alert features: the server names each alert by its feature
 * name without the "alert." prefix. A flag the server leaves out adds no entry.
 */
public final class AlertFeatureProvider implements FeatureProvider {

    /**
     * Server name to client feature name.
     */
    private static final Map<String, String> FEATURES = new LinkedHashMap<>();

    static {
        for (AlertType type : AlertType.values()) {
            // The obsolete apps flag is mapped with the protection features.
            if (type != AlertType.OBSOLETE_APPS) {
                add(type.featureName);
            }
        }
        add("alert.lost_device");
        add("alert.initial_backup");
        add("alert.backup_reminder");
    }

    private static void add(String featureName) {
        FEATURES.put(featureName.substring("alert.".length()), featureName);
    }

    @Override
    public List<ClientFeature> toClientFeatures(Map<String, Boolean> featureMap) {
        List<ClientFeature> features = new ArrayList<>();
        for (Map.Entry<String, String> entry : FEATURES.entrySet()) {
            if (featureMap.containsKey(entry.getKey())) {
                features.add(new ClientFeature(entry.getValue(), featureMap.get(entry.getKey())));
            }
        }
        return features;
    }

    @NonNull
    @Override
    public List<String> getFeatureNames() {
        return new ArrayList<>(FEATURES.values());
    }
}
