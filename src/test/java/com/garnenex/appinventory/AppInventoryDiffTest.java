package com.garnenex.appinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnenex.appinventory.data.model.AppInstallMetadata;
import com.garnenex.appinventory.data.model.InventoryDiff;
import com.garnenex.appinventory.feature.AppInventoryFeatureProvider;
import com.garnenex.appinventory.provider.AppInventoryStateProvider;
import com.garnenex.appinventory.provider.EmptyInventoryStateProvider;
import com.garnenex.appinventory.provider.InventoryDiffCalculator;
import com.garnenex.appinventory.provider.Sha1InventoryHasher;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.common.api.CustomObjectMapper;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The inventory diff the sync sends, and the app intelligence features. */
public class AppInventoryDiffTest {

    @Test
    public void diffHoldsAddedAndRemovedAppsAndMetadataOfNewOnesNotFromThePlayStore() throws Exception {
        AppInventoryStateProvider server = state(app("a", null), app("b", "com.android.vending"));
        AppInventoryStateProvider device = state(app("b", "com.android.vending"), app("c", "com.android.vending"), app("d", null));

        InventoryDiff diff = new InventoryDiffCalculator(server, device, new Sha1InventoryHasher(), false).getDiff();

        assertEquals(new HashSet<>(Arrays.asList("c", "d")), diff.added);
        assertEquals(new HashSet<>(Arrays.asList("a")), diff.removed);
        assertEquals(new HashSet<>(Arrays.asList("d")), diff.metadata.keySet());
        assertTrue(diff.hasChanges());

        String json = CustomObjectMapper.getDefault().writeValueAsString(diff);
        assertTrue(json, json.contains("\"added\"") && json.contains("\"inventory_hash\"") && !json.contains("hasChanges"));
    }

    @Test
    public void unchangedInventoryHasNoChangesUnlessWholeInventoryIsSent() throws Exception {
        AppInventoryStateProvider same = state(app("a", null));

        assertFalse(new InventoryDiffCalculator(same, same, new Sha1InventoryHasher(), false).getDiff().hasChanges());
        assertTrue(new InventoryDiffCalculator(new EmptyInventoryStateProvider(), new EmptyInventoryStateProvider(),
                new Sha1InventoryHasher(), true).getDiff().hasChanges());
    }

    @Test
    public void serverFlagsBecomeAppIntelligenceFeatures() {
        Map<String, Boolean> server = new HashMap<>();
        server.put("app_inventory", true);
        server.put("malware", false);
        server.put("tips", true);

        List<ClientFeature> features = new AppInventoryFeatureProvider().toClientFeatures(server);

        Map<String, Boolean> byName = new HashMap<>();
        for (ClientFeature feature : features) {
            byName.put(feature.name, feature.mdEnabled);
        }
        assertEquals(2, byName.size());
        assertEquals(Boolean.TRUE, byName.get("app_intelligence.inventory"));
        assertEquals(Boolean.FALSE, byName.get("app_intelligence.malware"));
        assertEquals(new AppInventoryFeatureProvider().getFeatureNames(), Arrays.asList("app_intelligence.inventory", "app_intelligence.malware"));
    }

    private static AppInstallMetadata app(String hash, String installer) {
        return new AppInstallMetadata(hash, installer);
    }

    private static AppInventoryStateProvider state(AppInstallMetadata... apps) {
        final Set<AppInstallMetadata> set = new HashSet<>(Arrays.asList(apps));
        return new AppInventoryStateProvider() {
            @Override
            public Set<AppInstallMetadata> getAppMetadata() {
                return set;
            }
        };
    }
}
