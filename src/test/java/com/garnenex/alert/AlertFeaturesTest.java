package com.garnenex.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garnenex.alert.data.preferences.AppStoreVersionStore;
import com.garnenex.alert.feature.AlertFeatureProvider;
import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.VersionInfo;
import com.garnenex.diagnostic.data.provider.VersionProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's alert codes and features, and the app update check over the app store version. */
@RunWith(RobolectricTestRunner.class)
public class AlertFeaturesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void serverFlagsBecomeAlertFeatures() {
        Map<String, Boolean> server = new HashMap<>();
        server.put("battery_health", true);
        server.put("dataoverage", false);
        server.put("lost_device", true);
        server.put("obsolete_apps_alert", true);

        List<ClientFeature> features = new AlertFeatureProvider().toClientFeatures(server);

        Map<String, Boolean> byName = new HashMap<>();
        for (ClientFeature feature : features) {
            byName.put(feature.name, feature.mdEnabled);
        }
        assertEquals(Boolean.TRUE, byName.get(AlertType.BATTERY_HEALTH.featureName));
        assertEquals(Boolean.FALSE, byName.get(AlertType.DATA_OVERAGE.featureName));
        assertEquals(Boolean.TRUE, byName.get("alert.lost_device"));
        // Left to the protection features, and flags the server does not send add nothing.
        assertEquals(3, features.size());
        assertTrue(new AlertFeatureProvider().getFeatureNames().contains(AlertType.REBOOT.featureName));
    }

    @Test
    public void updateIsAvailableOnlyForANewerStoreVersion() {
        VersionInfo installed = new VersionProvider(context).getVersionInfo();
        AppStoreVersionStore store = new AppStoreVersionStore(context);
        AppUpdateChecker checker = AppUpdateChecker.create(context);

        assertFalse(checker.isUpdateAvailable(installed));

        store.setVersionCode(installed.getCode() + 1);
        assertTrue(checker.isUpdateAvailable(installed));

        store.setVersionCode(installed.getCode());
        assertFalse(checker.isUpdateAvailable(installed));

        store.setVersionCode(installed.getCode() + 1);
        store.clear();
        assertFalse(checker.isUpdateAvailable(installed));
    }

    @Test
    public void onlyTheAppItselfIsKeptWhenAppsAreRemoved() {
        VersionProvider provider = new VersionProvider(context);
        assertTrue(provider.isWhitelisted(context.getPackageName()));
        assertFalse(provider.isWhitelisted("uk.co.lifestyleservicesgroup.barclays"));
        assertEquals(context.getPackageName(), provider.getVersionInfo().getPackageName());
    }
}
