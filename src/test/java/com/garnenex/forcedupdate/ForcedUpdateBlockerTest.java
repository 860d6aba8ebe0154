package com.garnenex.forcedupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.evernote.android.job.JobRuns;
import com.garnenex.api.LocalApi;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.job.DailyUpdateJob;
import com.garnenex.base.ui.activity.TabbedHomeActivity;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.registration.FreshStores;
import com.garvimex.uscellular.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The forced-update blocker, started by its intent: while the server's critical fix is pending it
 * stays up (back does not close it) and its button opens the store once; with none it closes. The
 * launcher shows it after a check-in the server answers critical.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateBlockerTest {
    @Rule
    public final FreshStores stores = new FreshStores();

    private final Context app = RuntimeEnvironment.getApplication();

    private ForcedUpdateBlockingActivity start() {
        return Robolectric.buildActivity(ForcedUpdateBlockingActivity.class,
                new Intent(app, ForcedUpdateBlockingActivity.class)).setup().get();
    }

    @Test
    public void pendingCriticalFixBlocksUntilTheStoreIsOpened() {
        CoreMetadata.getInstance(app).setCriticalFix(true);
        ForcedUpdateBlockingActivity activity = start();

        Button update = (Button) activity.findViewById(R.id.forced_update_blocker_button);
        String message = ((TextView) activity.findViewById(R.id.forced_update_blocker_message)).getText().toString();
        assertTrue(update.isEnabled());
        assertFalse(message.contains("{app_name}"));
        assertTrue(message.contains(activity.getString(com.jalrorio.haslibjni.R.string.app_name)));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        update.performClick();
        assertFalse(update.isEnabled());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
    }

    @Test
    public void withoutACriticalFixTheBlockerCloses() {
        CoreMetadata.getInstance(app).setCriticalFix(false);
        assertTrue(start().isFinishing());
    }

    /** The launcher of a registered device after a check-in: the blocker while the server says critical, else home. */
    @Test
    public void aCriticalCheckinMakesTheLauncherShowTheBlocker() throws Exception {
        CoreMetadata metadata = CoreMetadata.getInstance(app);
        metadata.setDeviceId("17");
        metadata.setApiKey("key-17");
        metadata.setTenantId(4);
        metadata.setUserId("4");
        new GdprController(app).setDataRestriction(false);
        GarviMexBootstrap.getInstance().init(app);
        String[] critical = {"true"};
        try (LocalApi api = new LocalApi((path, body) -> "200 {\"critical\":" + critical[0] + "}")) {
            checkIn();
            assertEquals(1, api.to("/devices/17").size());
            Intent next = shadowOf(launch()).getNextStartedActivity();
            assertEquals(ForcedUpdateBlockingActivity.class.getName(), next.getComponent().getClassName());
            assertFalse(Robolectric.buildActivity(ForcedUpdateBlockingActivity.class, next).setup().get().isFinishing());

            critical[0] = "false";
            checkIn();
            TabbedHomeActivity home = launch();
            assertFalse(home.isFinishing());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    private TabbedHomeActivity launch() {
        return Robolectric.buildActivity(TabbedHomeActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, TabbedHomeActivity.class)).create().get();
    }

    /** The daily check-in job, run off the main thread as the job library runs it. */
    private void checkIn() throws InterruptedException {
        CoreMetadata.getInstance(app).setLastSuccessfulCheckin(0L);
        DailyUpdateJob.scheduleOnce();
        JobRuns.runOffMainThread(app, "DailyUpdateJob");
    }
}
