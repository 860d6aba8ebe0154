package com.garnenex.base.deviceupdate.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRuns;
import com.garnenex.api.LocalApi;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.job.DailyUpdateJob;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.registration.FreshStores;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A check-in answered 410 "client_erase" wipes the device's registration; any other error keeps it. */
@RunWith(RobolectricTestRunner.class)
public class AccountEraseTest {
    @Rule
    public final FreshStores stores = new FreshStores();
    private final Context app = RuntimeEnvironment.getApplication();
    private volatile String reaction = "retry_later";
    private LocalApi api;
    private CoreMetadata metadata;

    @Before
    public void registeredDevice() throws Exception {
        metadata = CoreMetadata.getInstance(app);
        metadata.setDeviceId("17");
        metadata.setApiKey("key-17");
        metadata.setTenantId(4);
        metadata.setUserId("4");
        new GdprController(app).setDataRestriction(false);
        GarviMexBootstrap.getInstance().init(app);
        api = new LocalApi((path, body) -> "410 {\"reaction\":\"" + reaction + "\"}");
        JobManager.instance().cancelAll();
    }

    @After
    public void stop() {
        api.close();
        JobManager.instance().cancelAll();
    }

    @Test
    public void onlyAClientEraseAnswerWipesTheRegistration() throws Exception {
        checkIn();
        assertEquals(1, api.to("/devices/17").size());
        assertEquals("17", metadata.getDeviceId());

        reaction = "client_erase";
        checkIn();
        assertEquals(2, api.to("/devices/17").size());
        assertNull(metadata.getDeviceId());
        assertFalse(metadata.isRegistered());
    }

    /** The daily job, run off the main thread as the job library runs it. */
    private void checkIn() throws InterruptedException {
        metadata.setLastSuccessfulCheckin(0L);
        DailyUpdateJob.scheduleOnce();
        JobRuns.runOffMainThread(app, "DailyUpdateJob");
    }
}
