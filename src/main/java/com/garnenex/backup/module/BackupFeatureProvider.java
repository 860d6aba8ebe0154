/*
 * Maps a flag map to a single "backup" client feature that is on when either the "backup" or the
 * "new_backup" entry is true.
 */
package com.garnenex.backup.module;

import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.module.FeatureProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class BackupFeatureProvider implements FeatureProvider {
    @Override
    public final List<ClientFeature> toClientFeatures(Map<String, Boolean> features) {
        List<ClientFeature> clientFeatureList = new ArrayList<>();
        boolean backupDefault = false;
        if (features.containsKey("backup")) {
            backupDefault = features.get("backup");
        }
        // Example: {"backup": false, "new_backup": true} gives backup enabled; a map with neither
        // key gives disabled.
        if (features.containsKey("new_backup")) {
            backupDefault = backupDefault || features.get("new_backup");
        }
        clientFeatureList.add(new ClientFeature("backup", backupDefault));
        return clientFeatureList;
    }

    @Override
    public final List<String> getFeatureNames() {
        // Returns a new list on each call, an anonymous ArrayList subclass holding only "backup".
        return new ArrayList<String>() {
            {
                add("backup");
            }
        };
    }
}
