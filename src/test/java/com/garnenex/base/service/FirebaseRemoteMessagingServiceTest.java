package com.garnenex.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.evernote.android.job.JobManager;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.registration.FreshStores;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A command push, as Firebase hands it to the app's messaging service, schedules its work; an unregistered device drops it. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseRemoteMessagingServiceTest {
    @Rule
    public final FreshStores stores = new FreshStores();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void cancelJobs() {
        JobManager.instance().cancelAll();
    }

    @Test
    public void checkinPushSchedulesTheDailyCheckinOnlyWhenRegistered() {
        JobManager.instance().cancelAll();
        push();
        assertTrue(JobManager.instance().getAllJobRequestsForTag("DailyUpdateJob").isEmpty());

        CoreMetadata metadata = CoreMetadata.getInstance(app);
        metadata.setDeviceId("17");
        metadata.setApiKey("key-17");
        push();
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("DailyUpdateJob").size());
    }

    private void push() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("from", "1234").putExtra("type", "CheckinCommand").putExtra("extras", "{}");
        Robolectric.buildService(FirebaseRemoteMessagingService.class, message).create().startCommand(0, 1);
    }
}
