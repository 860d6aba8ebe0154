/*
 * Turns the server's feature flag map into client feature rows for the diagnostic area. A fixed
 * alias table gives the client name for each server name. Only server names in that table are
 * turned into rows.
 */
package com.garnenex.diagnostic.module;

import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.module.FeatureProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DiagnosticFeatureProvider implements FeatureProvider {

    /**
     * Keys are server feature names and values are client feature names. "premium_tech_support"
     * maps to itself.
     */
    private static final Map<String, String> featureAliases =
           Collections.unmodifiableMap(new HashMap<String, String>(){{
            put("device_guide", "diagnostic.knowledgebase");
            put("escalation", "diagnostic.escalation");
            put("premium_tech_support", "premium_tech_support");
            put("escalation_chat", "premium_tech_support.escalation_chat");
        }});

    @Override
    public List<ClientFeature> toClientFeatures(final Map<String, Boolean> serverFeatures) {
        final List<ClientFeature> clientFeatures = new ArrayList<>();

        for (final String serverFeatureName : featureAliases.keySet()) {
            if (serverFeatures.containsKey(serverFeatureName)) {
                final ClientFeature clientFeature =
                        new ClientFeature(
                                featureAliases.get(serverFeatureName),
                                serverFeatures.get(serverFeatureName).booleanValue()
                        );

                clientFeatures.add(clientFeature);
            }
        }

        return clientFeatures;
    }

    @Override
    public List<String> getFeatureNames() {
        // Returns a new list of all four client names, whatever the server state.
        final List<String> clientFeatureNames = new ArrayList<>();
        clientFeatureNames.addAll(featureAliases.values());
        return clientFeatureNames;
    }

}
