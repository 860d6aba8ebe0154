package com.garnenex.appinventory.feature;

import android.support.annotation.NonNull;

import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.module.FeatureProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Maps the server's app intelligence flags to the client features: the inventory sync and the
 * malware alerts. A key absent from the map produces no entry.
 */
public final class AppInventoryFeatureProvider implements FeatureProvider {

    @Override
    public List<ClientFeature> toClientFeatures(Map<String, Boolean> featureMap) {
        List<ClientFeature> features = new ArrayList<>();
        if (featureMap.containsKey("app_inventory"))
            features.add(new ClientFeature("app_intelligence.inventory", featureMap.get("app_inventory")));
        if (featureMap.containsKey("malware"))
            features.add(new ClientFeature("app_intelligence.malware", featureMap.get("malware")));
        return features;
    }

    @NonNull
    @Override
    public List<String> getFeatureNames() {
        List<String> names = new ArrayList<>();
        names.add("app_intelligence.inventory");
        names.add("app_intelligence.malware");
        return names;
    }
}
