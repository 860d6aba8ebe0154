package com.garnenex.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceScreen;
import android.widget.ListView;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRuns;
import com.garnenex.api.LocalApi;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garnenex.dev.ui.PerformanceMetricActivity;
import com.garvimex.GarviMexApi;
import com.garvimex.GarviMexApiImpl;
import com.garvimex.uscellular.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

/**
 * The developer screen of a registered device with app intelligence on: its app inventory, its malware
 * alert switch and its performance metrics, each reached by a tap. The core stores are the ones the
 * Application started with (its performance recorder writes to them); the device SDK starts anew.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperScreenTest {
    private static final List<String> FEATURES = Arrays.asList("app_intelligence.inventory", "app_intelligence.malware");
    private final Context app = RuntimeEnvironment.getApplication();
    private final CoreMetadata metadata = CoreMetadata.getInstance(app);
    private DeveloperPreferencesActivity developer;

    @Before
    public void registeredDevice() {
        metadata.setDeviceId("17");
        metadata.setApiKey("key-17");
        metadata.setTenantId(4);
        metadata.setUserId("4");
        CoreDatabase.getInstance(app).getClientFeatureDao().persistFeatures(Arrays.asList(
                new ClientFeature(FEATURES.get(0), true), new ClientFeature(FEATURES.get(1), true)));
        ReflectionHelpers.setStaticField(GarviMexBootstrap.class, "instance", null);
        ReflectionHelpers.setStaticField(GarviMexApi.class, "instance", null);
        ReflectionHelpers.setStaticField(GarviMexApiImpl.class, "initialized", false);
        GarviMexBootstrap.getInstance().init(app);
        developer = Robolectric.buildActivity(DeveloperPreferencesActivity.class).setup().get();
    }

    @After
    public void unregister() throws Exception { // the core stores outlive the test's application
        metadata.setDeviceId(null);
        metadata.setApiKey(null);
        metadata.setUserId(null);
        CoreDatabase.getInstance(app).getClientFeatureDao().deleteIds(FEATURES);
        JobManager.instance().cancelAll();
    }

    @Test
    public void theMalwareSwitchOffKeepsAMalwareAlertOutOfTheTray() throws Exception {
        MalwareAlertPreferenceActivity malware = Robolectric.buildActivity(MalwareAlertPreferenceActivity.class,
                tap("preference_screen_link_alert_malware")).setup().get();
        malware.getPreferenceScreen().getPreference(0).performClick(malware.getPreferenceScreen());

        // The server classes the app the device sends as malicious.
        runInventory(body -> "200 {\"apps\":[" + body.replaceAll(".*\"added\":\\[(\"\\w+\").*",
                "{\"confidence_hash\":$1,\"classification\":\"malicious\"}") + "]}");
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("AlertChangedJob").size());
        JobRuns.run(app, JobManager.instance().getAllJobRequestsForTag("AlertChangedJob").iterator().next());
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11000));
    }

    @Test
    public void performanceMetricsListTheInventoryJobWithItsDuration() throws Exception {
        runInventory(body -> "200 {\"apps\":[]}");
        PerformanceMetricActivity metrics = Robolectric.buildActivity(PerformanceMetricActivity.class,
                tap("performance_metrics")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("appInventory", ((TextView) metrics.findViewById(R.id.key)).getText().toString());
        ListView durations = (ListView) metrics.getSupportFragmentManager().findFragmentById(R.id.values)
                .getView().findViewById(R.id.values);
        assertTrue(((TextView) durations.getAdapter().getView(0, null, durations)).getText().toString().matches("0: \\d+ ms"));
    }

    @Test
    public void theFeatureScreenShowsTheStoredFlagsWhenOpenedAgain() {
        Intent features = tap("preference_screen_link_features");
        MultiSelectListPreference malware = malwareFlag(features);
        malware.performClick(null); // opens its dialog
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1); // the user's flag off
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        CoreDatabase.getInstance(app).getClientFeatureDao().userEnable(FEATURES.get(1)); // on again elsewhere
        assertEquals(new HashSet<>(Arrays.asList("md", "user")), malwareFlag(features).getValues());
    }

    private MultiSelectListPreference malwareFlag(Intent features) {
        PreferenceScreen root = Robolectric.buildActivity(FeaturesPreferenceActivity.class, features).setup().get()
                .getPreferenceScreen();
        return (MultiSelectListPreference) root.findPreference("auto_feature_" + FEATURES.get(1));
    }

    /** A tap on the developer screen's item; the activity it starts, if any. */
    private Intent tap(String key) {
        PreferenceScreen root = developer.getPreferenceScreen();
        root.findPreference(key).performClick(root);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(developer).getNextStartedActivity();
    }

    /** Force app inventory, then the job it schedules, off the main thread as the job library runs it. */
    private void runInventory(Function<String, String> answer) throws Exception {
        try (LocalApi api = new LocalApi((path, body) -> answer.apply(body))) {
            tap("force_app_inventory");
            Thread job = new Thread(() -> JobRuns.run(app,
                    JobManager.instance().getAllJobRequestsForTag("AppInventoryJob").iterator().next()));
            job.start();
            job.join(20000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, api.to("/app_inventory/delta").size());
        }
    }
}
