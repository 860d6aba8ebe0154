/*
 * Maps the FeatureFlag enum onto incoming feature data, where only flags that carry an optional
 * lookup key take part. Both methods walk every enum value in declaration order and return
 * unmodifiable lists presized to the enum count.
 */
package com.garnenex.lean.features;

import android.support.annotation.NonNull;

import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.module.FeatureProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Transforms FeatureProvider's feature map to List<ClientFeature>.
 */
public final class ClientFeatureMapper implements FeatureProvider {

    @Override
    public final List<ClientFeature> toClientFeatures(Map<String, Boolean> features) {
        List<ClientFeature> clientFeatures = new ArrayList<>(FeatureFlag.values().length);

        for (FeatureFlag feature : FeatureFlag.values()) {

            // The map is queried by optionalKey but the result is stored under key; with the
            // current enum, {"intercom": true, "nps_survey": false} yields only ("intercom",
            // true), because NPS_SURVEY has no optional key.
            if (feature.optionalKey.hasValue() && features.containsKey(feature.optionalKey.getValue())) {
                clientFeatures.add(new ClientFeature(
                        feature.key,
                        features.get(feature.optionalKey.getValue())
                ));
            }
        }

        return Collections.unmodifiableList(clientFeatures);
    }

    @NonNull
    @Override
    public final List<String> getFeatureNames() {
        List<String> names = new ArrayList<>(FeatureFlag.values().length);

        for (FeatureFlag feature : FeatureFlag.values()) {

            if (feature.optionalKey.hasValue()) {
                names.add(feature.key);
            }
        }

        return Collections.unmodifiableList(names);
    }
}
