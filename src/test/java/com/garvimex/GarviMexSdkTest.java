package com.garvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.evernote.android.job.Job;
import com.garnenex.base.app.AppBootstrap;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.registration.FreshStores;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.appinventory.api.AppClassificationClient;
import com.garvimex.appinventory.api.AppInventoryProvider;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.base.data.model.ClientInfo;
import com.garvimex.base.data.model.ClientRepository;
import com.garvimex.base.update.events.SnapshotManager;
import com.garvimex.exception.GarviMexRuntimeException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The SDK as the app starts it: registration, monitoring, the daily heartbeat, update and upload. */
@RunWith(RobolectricTestRunner.class)
public class GarviMexSdkTest extends SdkHarness {
    @Rule
    public final FreshStores stores = new FreshStores();

    @Test
    public void theAppsStartRegistersWithTheAppsKeyAndSendsTheDeviceData() throws Exception {
        replies.put("/register", "{\"apiKey\":\"issued_key\",\"group\":\"g1\"}");
        replies.put("/client_update", "{}");
        CoreMetadata metadata = CoreMetadata.getInstance(app);
        metadata.setDeviceId("17");
        metadata.setApiKey("key-17");
        new GdprController(app).setDataRestriction(false); // consent given in onboarding (gdpr ships on)

        new AppBootstrap(app).start(); // as GarneNexApplication.onCreate starts a registered device

        String register = awaitRequest("POST /register");
        assertTrue(register, register.contains("\"app_key\":\"" + app.getString(com.garvimex.uscellular.android.R.string.garvimex_sdk_api_key) + "\""));
        for (int i = 0; i < 100 && !ClientRepository.create(app).hasApiKey(); i++) {
            Thread.sleep(50);
        }
        assertEquals(Job.Result.SUCCESS, runJob("user_property_update_job"));
        String update = awaitRequest("PUT /client_update");
        assertTrue(update, update.contains("\"device_id\":\"17\""));
        assertEquals(Job.Result.SUCCESS, runJob("daily_heartbeat_tag"));
        // On a charger and Wi-Fi the queued upload asks the server for its credentials.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        runJob("upload_tag");
        awaitRequest("GET /metrics");
    }

    @Test
    public void startRegistersTheClientAndSchedulesMonitoring() throws Exception {
        replies.put("/register", "{\"apiKey\":\"issued_key\",\"group\":\"g1\"}");

        GarviMexApi sdk = startAsTheApp("app_key_1");

        String register = awaitRequest("POST /register");
        assertTrue(register, register.contains("\"app_key\":\"app_key_1\""));
        for (int i = 0; i < 100 && !ClientRepository.create(app).hasApiKey(); i++) {
            Thread.sleep(50);
        }
        assertEquals("issued_key", sdk.getApiKey());
        ClientInfo info = ClientRepository.create(app).getClientInfo().getValue();
        assertEquals("app_key_1", info.appKey);
        assertEquals(ClientRepository.create(app).getClientId().getValue(), info.clientId);
        assertNotNull(scheduled("thirty_minute_heartbeat_tag"));
        assertNotNull(scheduled("daily_heartbeat_tag"));
        assertNotNull(scheduled("user_property_update_job"));
    }

    @Test
    public void dailyHeartbeatFetchesTheUpdateAndQueuesTheUpload() throws Exception {
        replies.put("/client_update", "{\"models\":[{\"name\":\"low_storage_alert_data_model\",\"model\":"
                + "{\"reNotifyDelayMinutes\":60,\"predictionModel\":{\"algorithm\":\"linear_classification\","
                + "\"weights\":[1.0],\"intercept\":-0.75}}}]}");
        startRegistered();

        assertEquals(Job.Result.SUCCESS, runJob("daily_heartbeat_tag"));
        assertNotNull(scheduled("upload_tag"));

        assertEquals(Job.Result.SUCCESS, runJob("daily_heartbeat_update_tag"));
        String update = awaitRequest("PUT /client_update");
        assertTrue(update, update.contains("\"device_id\":\"device-7\""));
        assertEquals(60, new DataModelProvider(new FileKeyValueDao(app)).getLowStorage().getReNotifyDelayMinutes());

        // The upload asks for its credentials first; refused, it fails and keeps the queued snapshot.
        assertEquals(1, SnapshotManager.listQueuedSnapshots(app).size());
        // It waits for a charger and an unmetered network.
        assertEquals(Job.Result.RESCHEDULE, runJob("upload_tag"));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        assertEquals(Job.Result.FAILURE, runJob("upload_tag"));
        awaitRequest("GET /metrics");
        assertEquals(1, SnapshotManager.listQueuedSnapshots(app).size());
    }

    @Test
    public void userPropertiesAreSentByTheirJob() throws Exception {
        replies.put("/client_update", "{}");
        GarviMexApi sdk = startRegistered();

        sdk.setUserProperty("plan", "gold");
        assertEquals(Job.Result.SUCCESS, runJob("user_property_update_job"));

        String update = awaitRequest("PUT /client_update");
        assertTrue(update, update.contains("\"plan\":\"gold\""));
    }

    @Test
    public void userPropertiesTheServerDidNotTakeAreSentAgain() throws Exception {
        GarviMexApi sdk = startRegistered(); // no reply for /client_update: 404

        sdk.setUserProperty("plan", "gold");

        assertEquals(Job.Result.RESCHEDULE, runJob("user_property_update_job"));
        awaitRequest("PUT /client_update");
    }

    @Test
    public void refusedAppClassificationIsAFailureNotAnEmptyAnswer() throws Exception {
        startRegistered(); // no reply for /app_classifications: 404
        try {
            new AppClassificationClient(app).classifyApps(Collections.emptyList());
            fail("a refused request answered as no classifications");
        } catch (AppInventoryProvider.Exception expected) {
        }
    }

    @Test
    public void nothingRunsBeforeInitOrRegistration() throws Exception {
        try {
            GarviMexApi.getInstance(app).getAlertsApi();
            fail("usable before init");
        } catch (GarviMexRuntimeException expected) {
        }
        // An empty key is not a key: no registration, so no job of a registered client runs.
        GarviMexApi sdk = startAsTheApp("");
        assertEquals(Job.Result.FAILURE, runJob("user_property_update_job"));
        assertFalse(ClientRepository.create(app).hasApiKey());
        assertTrue(requests.toString(), requests.isEmpty());
        try {
            sdk.getApiKey();
            fail("key without registration");
        } catch (NoApiKeyGarviMexException expected) {
        }
    }

    @Test
    public void incompleteRegistrationReplyIsNotStored() throws Exception {
        replies.put("/register", "{\"group\":\"g1\"}");

        startAsTheApp("app_key_1");

        awaitRequest("POST /register");
        Thread.sleep(300);
        assertFalse(ClientRepository.create(app).hasApiKey());
    }

    @Test
    public void unauthorisedUpdateDeactivatesTheClient() throws Exception {
        startRegistered();
        replies.remove("/register");
        unauthorised.add("/client_update");

        assertEquals(Job.Result.SUCCESS, runJob("user_property_update_job"));

        awaitRequest("PUT /client_update");
        assertFalse(ClientRepository.create(app).hasApiKey());
        // A new start with the deactivated key does not register again.
        requests.clear();
        ReflectionHelpers.setStaticField(GarviMexApiImpl.class, "initialized", false);
        startAsTheApp("app_key_1");
        Thread.sleep(500);
        // Only its own key counts: an SDK start of an earlier test may still be registering with the app's key.
        assertFalse(requests.toString(), requests.toString().contains("\"app_key\":\"app_key_1\""));
    }
}
