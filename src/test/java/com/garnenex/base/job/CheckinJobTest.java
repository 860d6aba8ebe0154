package com.garnenex.base.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.v21.PlatformJobService;
import com.evernote.android.job.util.JobCat;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.service.RegistrationUpdateService;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garnenex.common.helper.PreferenceHelper;
import com.garvimex.GarviMexApi;
import com.garvimex.GarviMexApiImpl;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.registration.token.RegistrationTokenValidationActivity;
import com.garvimex.uscellular.android.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's background work: push messages through the manifest's receivers, the jobs run through
 * the manifest's job creator, and the check-in they lead to, against a server on the app's API
 * setting (api_host/api_port).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckinJobTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile int status = 200;
    private volatile String reply = "{\"checkin_time\":3600,\"checkin_period\":86400}";
    private HttpServer server;
    private CoreMetadata metadata;

    @Before
    public void registeredDeviceAndServer() throws Exception {
        metadata = CoreMetadata.getInstance(app);
        metadata.setDeviceId("17");
        metadata.setApiKey("key-17");
        metadata.setTenantId(4);
        metadata.setUserId("4");
        metadata.setCheckinFailures(0);
        new GdprController(app).setDataRestriction(false);
        // As the registration flow does once the device is registered, in a new process.
        ReflectionHelpers.setStaticField(GarviMexBootstrap.class, "instance", null);
        ReflectionHelpers.setStaticField(GarviMexApi.class, "instance", null);
        ReflectionHelpers.setStaticField(GarviMexApiImpl.class, "initialized", false);
        GarviMexBootstrap.getInstance().init(app);
        server = com.garnenex.api.LocalApi.bind(app.getString(R.string.api_host),
                Integer.parseInt(app.getString(R.string.api_port)));
        server.createContext("/", exchange -> {
            if (!exchange.getRequestURI().getPath().equals("/register")) { // the device SDK's, on the same port
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        JobManager.instance().cancelAll();
    }

    @After
    public void stopServer() {
        server.stop(0);
        JobManager.instance().cancelAll();
    }

    @Test
    public void checkinPushRunsTheDailyUpdateWhichChecksInWithTheServer() {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("type", "CheckinCommand").putExtra("extras", "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Job.Result.SUCCESS, runJob("GCMBackgroundJob"));

        metadata.setLastSuccessfulCheckin(0L);
        runJob("DailyUpdateJob");
        assertEquals("[PUT /api/v1/devices/17]", requests.toString());
        assertEquals(3600000L, metadata.getCheckinTime(0L));
        assertTrue(metadata.getLastSuccessfulCheckin() > 0);
        assertTrue(new PreferenceHelper(app).getLong("last_daily_update", 0L) > 0);
    }

    @Test
    public void aFailedCheckinIsCountedAndAnUnregisteredDeviceRunsNoJob() {
        status = 400;
        reply = "{\"message\":\"down\"}";
        metadata.setLastSuccessfulCheckin(5L);
        com.garnenex.base.job.DailyUpdateJob.scheduleOnce();
        runJob("DailyUpdateJob");
        assertEquals(1, requests.size());
        assertTrue(metadata.getCheckinFailures() > 0);
        assertEquals(5L, metadata.getLastSuccessfulCheckin());

        metadata.setApiKey(null);
        HalfHourlyJob.schedule();
        assertEquals(Job.Result.FAILURE, runJob("HalfHourlyJob"));
    }

    @Test
    public void registrationUpdateServiceChecksInAndSchedulesTheDailyJobs() throws Exception {
        new PreferenceHelper(app).setLong("last_daily_update", 0L);
        Robolectric.buildService(RegistrationUpdateService.class,
                new Intent(app, RegistrationUpdateService.class)).create().startCommand(0, 1);
        for (int i = 0; i < 100 && new PreferenceHelper(app).getLong("last_daily_update", 0L) == 0L; i++) {
            Thread.sleep(50);
        }
        assertTrue(new PreferenceHelper(app).getLong("last_daily_update", 0L) > 0);
        assertEquals("PUT /api/v1/devices/17", requests.get(0));
        assertEquals(3600000L, metadata.getCheckinTime(0L));
        assertFalse(JobManager.instance().getAllJobRequestsForTag("DailyUpdateJob").isEmpty());
        assertFalse(JobManager.instance().getAllJobRequestsForTag("HalfHourlyJob").isEmpty());
    }

    @Test
    public void campaignReferrerOpensTokenValidationOnlyWithTheFeature() {
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=mail&utm_term=tok-9");
        feature("registration.token", false);
        app.sendBroadcast(referrer);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        feature("registration.token", true);
        app.sendBroadcast(referrer);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RegistrationTokenValidationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("tok-9", started.getStringExtra("token"));
    }

    /** Runs the job scheduled under tag as the job library's service does: the creator makes it. */
    private static Job.Result runJob(String tag) {
        Set<JobRequest> scheduled = JobManager.instance().getAllJobRequestsForTag(tag);
        assertFalse("nothing scheduled for " + tag, scheduled.isEmpty());
        JobProxy.Common common = new JobProxy.Common(Robolectric.setupService(PlatformJobService.class),
                new JobCat("test"), scheduled.iterator().next().getJobId());
        JobRequest pending = common.getPendingRequest(true, true);
        assertNotNull(pending);
        common.markStarting(pending);
        Job.Result result = common.executeJobRequest(pending, null);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private void feature(String name, boolean on) {
        CoreDatabase.getInstance(app).getClientFeatureDao()
                .persistFeatures(Collections.singletonList(new ClientFeature(name, on)));
    }
}
