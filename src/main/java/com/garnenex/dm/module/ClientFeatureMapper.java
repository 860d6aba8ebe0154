/*
 * Translates the server's map of feature flags into the client's dotted feature names. "locate"
 * fans out to two entries that share one value, while "alert", "lock" and "wipe" map one to one.
 * Keys absent from the map produce no entry, and getFeatureNames lists all five names the mapper
 * can emit.
 */
package com.garnenex.dm.module;

import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.module.FeatureProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ClientFeatureMapper implements FeatureProvider {

    public ClientFeatureMapper() {
    }

    @Override
    public final List<ClientFeature> toClientFeatures(Map<String, Boolean> clientFeatures) {
        // Example: {"locate": true, "lock": false} yields dm.locate=true,
        // dm.locate.location_enable=true and dm.lock=false. The alert and wipe entries are left
        // out.
        List<ClientFeature> clientFeatureList = new ArrayList<>();

        if (clientFeatures.containsKey("locate")) {
            boolean locateEnabled = clientFeatures.get("locate");

            clientFeatureList.add(new ClientFeature("dm.locate", locateEnabled));
            clientFeatureList.add(new ClientFeature("dm.locate.location_enable", locateEnabled));
        }

        if (clientFeatures.containsKey("alert"))
            clientFeatureList.add(new ClientFeature("dm.alert", clientFeatures.get("alert")));

        if (clientFeatures.containsKey("lock"))
            clientFeatureList.add(new ClientFeature("dm.lock", clientFeatures.get("lock")));

        if (clientFeatures.containsKey("wipe"))
            clientFeatureList.add(new ClientFeature("dm.wipe", clientFeatures.get("wipe")));

        return clientFeatureList;
    }

    @Override
    public final List<String> getFeatureNames() {
        // Anonymous subclass filled by an instance initializer, so each call returns a new list.
        return new ArrayList<String>() {
            {
                add("dm.locate");
                add("dm.locate.location_enable");
                add("dm.alert");
                add("dm.lock");
                add("dm.wipe");
            }
        };
    }
}
