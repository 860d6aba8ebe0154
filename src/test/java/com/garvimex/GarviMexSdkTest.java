package com.garvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evernote.android.job.Job;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.base.data.model.ClientRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK as the app starts it: registration, monitoring, the daily heartbeat, update and upload. */
@RunWith(RobolectricTestRunner.class)
public class GarviMexSdkTest extends SdkHarness {

    @Test
    public void startRegistersTheClientAndSchedulesMonitoring() throws Exception {
        replies.put("/register", "{\"apiKey\":\"issued_key\",\"group\":\"g1\"}");
        addSdkJobCreator();

        GarviMexApi sdk = startAsTheApp("app_key_1");

        String register = awaitRequest("POST /register");
        assertTrue(register, register.contains("\"app_key\":\"app_key_1\""));
        for (int i = 0; i < 100 && !ClientRepository.create(app).hasApiKey(); i++) {
            Thread.sleep(50);
        }
        assertEquals("issued_key", sdk.getApiKey());
        assertNotNull(scheduled("thirty_minute_heartbeat_tag"));
        assertNotNull(scheduled("daily_heartbeat_tag"));
        assertNotNull(scheduled("user_property_update_job"));
    }

    @Test
    public void dailyHeartbeatFetchesTheUpdateAndQueuesTheUpload() throws Exception {
        replies.put("/register", "{\"apiKey\":\"issued_key\"}");
        replies.put("/client_update", "{\"models\":[{\"name\":\"low_storage_alert_data_model\",\"model\":"
                + "{\"reNotifyDelayMinutes\":60,\"predictionModel\":{\"algorithm\":\"linear_classification\","
                + "\"weights\":[1.0],\"intercept\":-0.75}}}]}");
        addSdkJobCreator();
        startAsTheApp("app_key_1");
        awaitRequest("POST /register");
        for (int i = 0; i < 100 && !ClientRepository.create(app).hasApiKey(); i++) {
            Thread.sleep(50);
        }

        assertEquals(Job.Result.SUCCESS, runJob("daily_heartbeat_tag"));
        assertNotNull(scheduled("upload_tag"));

        assertEquals(Job.Result.SUCCESS, runJob("daily_heartbeat_update_tag"));
        String update = awaitRequest("PUT /client_update");
        assertTrue(update, update.contains("\"device_id\":\"device-7\""));
        assertEquals(60, new DataModelProvider(new FileKeyValueDao(app)).getLowStorage().getReNotifyDelayMinutes());
    }
}
