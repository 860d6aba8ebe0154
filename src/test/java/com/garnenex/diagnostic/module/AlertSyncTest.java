package com.garnenex.diagnostic.module;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garvimex.base.data.feature.ClientFeatureStore;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device SDK's alerts follow the app's features: on, off, and ignored once when the user switched them off. */
@RunWith(RobolectricTestRunner.class)
public class AlertSyncTest {

    @After
    public void unregister() { // the metadata outlives the test's application
        CoreMetadata.getInstance(RuntimeEnvironment.getApplication()).setDeviceId("");
        CoreMetadata.getInstance(RuntimeEnvironment.getApplication()).setApiKey("");
    }

    @Test
    public void sdkAlertsFollowTheAppsFeatures() {
        Context context = RuntimeEnvironment.getApplication();
        CoreMetadata.getInstance(context).setDeviceId("1001"); // registered, as registration leaves it
        CoreMetadata.getInstance(context).setApiKey("key-1");
        GarviMexBootstrap.getInstance().init(context); // then the device SDK starts
        ClientFeatureDao features = CoreDatabase.getInstance(context).getClientFeatureDao();
        features.persistFeatures(Arrays.asList(
                new ClientFeature("alert.battery_health", true),
                new ClientFeature("alert.rooted", false),
                new ClientFeature("alert.weak_charger", true)));
        features.userDisable("alert.weak_charger"); // the user switched this alert off
        ClientFeatureStore.enableFeature("alert.rooted");

        new DiagnosticAlertManager(context).syncAlerts();

        assertTrue(ClientFeatureStore.isEnabled("alert.battery_health"));
        assertFalse(ClientFeatureStore.isEnabled("alert.rooted"));
        assertFalse(ClientFeatureStore.isEnabled("alert.reboot_time")); // no feature row: off
        assertFalse(ClientFeatureStore.isRemoteEnabled("alert.weak_charger")); // the user's "off" reaches the SDK once
        assertTrue(features.isUserEnabled("alert.weak_charger"));
    }

    @Test
    public void askingForAlertsToEnableLeavesTheUsersOffForTheSync() {
        Context context = RuntimeEnvironment.getApplication();
        CoreMetadata.getInstance(context).setDeviceId("1001");
        CoreMetadata.getInstance(context).setApiKey("key-1");
        GarviMexBootstrap.getInstance().init(context);
        ClientFeatureDao features = CoreDatabase.getInstance(context).getClientFeatureDao();
        features.persistFeatures(Arrays.asList(new ClientFeature("alert.weak_charger", true)));
        features.userDisable("alert.weak_charger");
        DiagnosticAlertManager manager = new DiagnosticAlertManager(context);

        assertFalse(manager.hasNoAlertsToEnable()); // as the settings screen asks
        manager.syncAlerts();

        assertFalse(ClientFeatureStore.isRemoteEnabled("alert.weak_charger"));
    }
}
