/*
 * Contract for persisting ClientFeature records and querying, by feature name, the enabled and
 * server-override flags.
 */
package com.garnenex.base.data.contract;

import com.garnenex.base.data.model.ClientFeature;

import java.util.List;

public interface ClientFeatureStore {

    boolean isEnabled(String featureName);

    void persistFeatures(List<ClientFeature> features);

    boolean shouldOverrideServer(String featureName);
}
