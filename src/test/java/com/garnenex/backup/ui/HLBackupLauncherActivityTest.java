package com.garnenex.backup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.ui.activity.TabbedHomeActivity;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garnenex.registration.FreshStores;
import com.garnenex.registration.prefs.AutoRegistrationPrefs;
import com.garvimex.uscellular.android.R;
import com.jalrorio.haslibjni.HasJava;
import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin;
import com.jalrorio.mobilemagnet.LoginProgressActivity;
import com.jalrorio.mobilemagnet.PluginReset;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's way into the backup plug-in: the launcher opens the plug-in's screen for an initialised account only. */
@RunWith(RobolectricTestRunner.class)
public class HLBackupLauncherActivityTest {

    @Rule
    public final FreshStores stores = new FreshStores();

    @Before
    @After
    public void reset() {
        PluginReset.reset();
    }

    private static Activity launch(HLBackupLauncherActivity.NextActivity next) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HLBackupLauncherActivity.class)
                .putExtra("next_activity", next);
        return Robolectric.buildActivity(HLBackupLauncherActivity.class, intent).create().get();
    }

    @Test
    public void opensTheLoginScreenInTheAskedModeOnceTheAccountIsInitialised() {
        Activity refused = launch(HLBackupLauncherActivity.NextActivity.BACKUP);
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());

        HLMobileMagnetPlugin plugin = new HLMobileMagnetPlugin(RuntimeEnvironment.getApplication());
        assertTrue(plugin.InitialiseBackupBucket("ann@example.org", "device-1", 5, "key", true));
        assertFalse(plugin.InitialiseBackupBucket("bob@example.org", "device-2", 9, "key", true));
        assertEquals(5.0, plugin.GetQuotaLimit(), 0);

        for (HLBackupLauncherActivity.NextActivity next : HLBackupLauncherActivity.NextActivity.values()) {
            Activity launcher = launch(next);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(LoginProgressActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(next.name().toLowerCase(), started.getStringExtra("mode"));
            assertTrue(launcher.isFinishing());
        }
    }

    @Test
    public void theHomesSecureBackupTileSetsUpTheAccountAndOpensTheBackupSignIn() {
        Context app = RuntimeEnvironment.getApplication();
        // a registered app with the backup features on; the account server holds the user, signed in
        new HasJava(null, app.getString(com.jalrorio.mobilemagnet.R.string.hl_has_url_prod), "setup")
                .RegisterUser("ann@example.org", "pw", "Ann", "", "");
        CoreMetadata metadata = CoreMetadata.getInstance(app);
        metadata.setDeviceId("17");
        metadata.setApiKey("key-17");
        metadata.setTenantId(4);
        metadata.setUserId("4");
        metadata.setEmail("ann@example.org");
        AutoRegistrationPrefs.create(app).setPasswordEnabled(true);
        GarviMexBootstrap.getInstance().init(app);
        CoreDatabase.getInstance(app).getClientFeatureDao().persistFeatures(Arrays.asList(
                new ClientFeature("backup", true), new ClientFeature("backup.jalrorio", true)));

        Activity home = Robolectric.buildActivity(TabbedHomeActivity.class).setup().get();
        home.findViewById(R.id.home_navigation_item_protection).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.backup_feature).performClick();

        Intent launcher = shadowOf(home).getNextStartedActivity();
        assertEquals(HLBackupLauncherActivity.class.getName(), launcher.getComponent().getClassName());
        Intent signIn = shadowOf(Robolectric.buildActivity(HLBackupLauncherActivity.class, launcher).create().get()).getNextStartedActivity();
        assertEquals(LoginProgressActivity.class.getName(), signIn.getComponent().getClassName());
    }
}
