package com.garnenex.backup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin;
import com.jalrorio.mobilemagnet.LoginProgressActivity;
import com.jalrorio.mobilemagnet.PluginReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's way into the backup plug-in: the launcher opens the plug-in's screen for an initialised account only. */
@RunWith(RobolectricTestRunner.class)
public class HLBackupLauncherActivityTest {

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
}
