package com.garnenex.appinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.garnenex.appinventory.data.model.AppInstallMetadata;
import com.garnenex.appinventory.data.model.InventoryDiff;
import com.garnenex.appinventory.feature.AppInventoryFeatureProvider;
import com.garnenex.appinventory.provider.AppInventoryStateProvider;
import com.garnenex.appinventory.provider.EmptyInventoryStateProvider;
import com.garnenex.appinventory.provider.InventoryDiffCalculator;
import com.garnenex.appinventory.provider.PackageInventoryStateProvider;
import com.garnenex.appinventory.provider.Sha1InventoryHasher;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.common.api.CustomObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The inventory diff the sync sends, from the device's installed apps; the app intelligence features. */
@RunWith(RobolectricTestRunner.class)
public class AppInventoryDiffTest {

    private static void install(String packageName, String installer) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.signatures = new Signature[] {new Signature("0a0b0c")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(packageName, installer);
    }

    @Test
    public void diffOfTheInstalledAppsHoldsTheAddedAndRemovedOnesAndWhereSideloadedOnesCameFrom() throws Exception {
        AppInventoryStateProvider device = new PackageInventoryStateProvider(RuntimeEnvironment.getApplication());
        install("com.example.store", "com.android.vending");
        install("com.example.kept", "com.android.vending");
        AppInventoryStateProvider server = state(device.getAppMetadata().toArray(new AppInstallMetadata[0]));

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.store");
        install("com.example.sideloaded", null);
        install("com.example.new", "com.android.vending");
        InventoryDiff diff = new InventoryDiffCalculator(server, device, new Sha1InventoryHasher(), false).getDiff();

        assertEquals(2, diff.added.size());
        assertEquals(1, diff.removed.size());
        assertEquals(1, diff.metadata.size());
        assertTrue(diff.added.containsAll(diff.metadata.keySet()));
        assertTrue(diff.hasChanges());
        String json = CustomObjectMapper.getDefault().writeValueAsString(diff);
        assertTrue(json, json.contains("\"added\"") && json.contains("\"inventory_hash\"") && !json.contains("hasChanges"));
    }

    @Test
    public void unchangedInventoryHasNoChangesUnlessWholeInventoryIsSent() throws Exception {
        AppInventoryStateProvider same = state(new AppInstallMetadata("a", null));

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
