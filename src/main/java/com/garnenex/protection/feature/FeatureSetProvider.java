/*
 * Translates a map of server feature flags into ClientFeature entries under the app's own feature
 * names, and lists those same names. toClientFeatures checks eight fixed keys in turn through
 * addFeature, which appends an entry only for a key the map contains. getFeatureNames returns the
 * eight target names that toClientFeatures can produce.
 */
package com.garnenex.protection.feature;

import android.support.annotation.NonNull;

import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.module.FeatureProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FeatureSetProvider implements FeatureProvider {

    @Override
    public List<ClientFeature> toClientFeatures(Map<String, Boolean> featureSet) {
        ArrayList<ClientFeature> clientFeatures = new ArrayList<>();

        // Output order follows these calls, not the map. Example: {"policy_faq": true, "x": false}
        // yields one ClientFeature("policy.faq", true), and "x" has no mapping, so it is dropped.
        addFeature(clientFeatures, featureSet, "policy", "policy");
        addFeature(clientFeatures, featureSet, "deductible_calculator", "insurance.deductible.calculator");
        addFeature(clientFeatures, featureSet, "policy_info", "protection.policy_admin");
        addFeature(clientFeatures, featureSet, "obsolete_apps_alert", "alert.obsolete_apps_alert");
        addFeature(clientFeatures, featureSet, "native_claims", "policy.native_claims");
        addFeature(clientFeatures, featureSet, "policy_faq", "policy.faq");
        addFeature(clientFeatures, featureSet, "policy_store_locator", "policy.store_locator");
        addFeature(clientFeatures, featureSet, "policy_forwarding", "policy.forwarding");

        return clientFeatures;
    }

    private static void addFeature(List<ClientFeature> clientFeatures, Map<String, Boolean> featureSet, String featureName, String featureDescription) {
        // A missing key adds nothing. A key mapped to null still counts as present, so its null
        // flag is passed on to ClientFeature.
        if (featureSet.containsKey(featureName)) {
            clientFeatures.add(new ClientFeature(featureDescription, featureSet.get(featureName)));
        }
    }

    @NonNull
    @Override
    public List<String> getFeatureNames() {
        // Builds a fresh list on each call through an anonymous ArrayList subclass whose
        // initializer adds the names.
        return new ArrayList<String>() {{
            add("policy");
            add("protection.policy_admin");
            add("insurance.deductible.calculator");
            add("alert.obsolete_apps_alert");
            add("policy.native_claims");
            add("policy.faq");
            add("policy.store_locator");
            add("policy.forwarding");
        }};
    }

}
