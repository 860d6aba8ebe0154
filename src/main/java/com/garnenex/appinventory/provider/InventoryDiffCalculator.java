/*
 * Compares two app metadata sets. Entries in the second provider's set but not the first become
 * new apps, and entries only in the first become removed apps. Both groups are reduced to
 * confidence hashes, and a combined hash is taken over the first set's hashes. New apps not
 * installed by com.android.vending are indexed by hash. The results and the includeAll flag are
 * passed into an InventoryDiff.
 */
package com.garnenex.appinventory.provider;

import com.garnenex.appinventory.data.model.AppInstallMetadata;
import com.garnenex.appinventory.data.model.InventoryDiff;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class InventoryDiffCalculator implements InventoryDiffProvider {

    private final AppInventoryStateProvider localState;
    private final AppInventoryStateProvider remoteState;
    private final InventoryHasher hasher;
    private final boolean includeAll;

    public InventoryDiffCalculator(AppInventoryStateProvider localState,
                                   AppInventoryStateProvider remoteState, InventoryHasher hasher,
                                   boolean includeAll) {
        this.localState = localState;
        this.remoteState = remoteState;
        this.hasher = hasher;
        this.includeAll = includeAll;
    }

    @Override
    public InventoryDiff getDiff() throws AppInventoryStateProvider.Exception {
        Set<AppInstallMetadata> lastKnownApps = localState.getAppMetadata();
        Set<AppInstallMetadata> currentApps = remoteState.getAppMetadata();

        Set<AppInstallMetadata> newApps = new HashSet<>();
        // Set difference: last known {A,B} and current {B,C} give new {C} here and removed {A}
        // below. Membership uses AppInstallMetadata's equals.
        newApps.addAll(currentApps);
        newApps.removeAll(lastKnownApps);

        Set<AppInstallMetadata> removedApps = new HashSet<>();
        removedApps.addAll(lastKnownApps);
        removedApps.removeAll(currentApps);

        // The combined hash covers the last known set, not the current one.
        String inventoryHash = hasher.computeHash(collectHashes(lastKnownApps));
        HashMap<String, AppInstallMetadata> metadataHashMap = indexByHash(newApps);
        return new InventoryDiff(collectHashes(newApps), collectHashes(removedApps),
                inventoryHash, metadataHashMap, includeAll);
    }

    // helpers

    private static Set<String> collectHashes(Set<AppInstallMetadata> apps) {
        Set<String> hashes = new HashSet<>();
        for (AppInstallMetadata metadata : apps) {
            hashes.add(metadata.confidenceHash);
        }

        return hashes;
    }

    private static HashMap<String, AppInstallMetadata> indexByHash(Set<AppInstallMetadata> apps) {
        HashMap<String, AppInstallMetadata> metadataMap = new HashMap<>();
        for (AppInstallMetadata app : apps) {
            // Apps whose installer is com.android.vending are left out of the map. A null
            // installer counts as not from it, so those apps are kept.
            boolean installedFromGoogle = app.installerPackageName != null
                    && app.installerPackageName.equals("com.android.vending");
            if (!installedFromGoogle) {
                metadataMap.put(app.confidenceHash, app);
            }
        }

        return metadataMap;
    }

}
