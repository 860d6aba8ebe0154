package com.garnenex.backup.jalrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.garnenex.backup.data.model.BackupRestoreOptions;
import com.garnenex.common.util.Maybe;
import com.jalrorio.mobilemagnet.ContentTypeSettings;
import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin;
import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin.HLFileType;
import com.jalrorio.mobilemagnet.PluginReset;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The app hands its backup settings to the plug-in once (migration), or puts the plug-in in its neutral state. */
@RunWith(RobolectricTestRunner.class)
public class JalrorioSettingsSyncTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private HLMobileMagnetPlugin plugin;

    @Before
    public void setUp() {
        PluginReset.reset();
        plugin = new HLMobileMagnetPlugin(app);
    }

    @After
    public void tearDown() {
        PluginReset.reset();
    }

    private Map<HLFileType, Boolean> content() {
        Map<HLFileType, Boolean> on = new EnumMap<HLFileType, Boolean>(HLFileType.class);
        for (ContentTypeSettings s : plugin.GetContentToBackup()) on.put(s.ContentType, s.setOn);
        return on;
    }

    private static SettingsUpdateEvent event(boolean pictures, boolean scheduled, Maybe<Date> last) {
        BackupRestoreOptions options = new BackupRestoreOptions();
        options.setPictures(pictures);
        options.setContacts(true);
        options.setSms(true);
        options.setCalls(false);
        return new SettingsUpdateEvent("JalroRio_Migration", Maybe.just(options), true, scheduled, last);
    }

    @Test
    public void theAppsSettingsReachThePluginOnceWithANightlySchedule() {
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_YEAR, -3);
        last.set(Calendar.SECOND, 0);
        last.set(Calendar.MILLISECOND, 0);
        // the backup cycle initialises the account before it migrates the settings
        plugin.InitialiseBackupBucket("ann@example.org", "device-1", 2, "key", true);
        MigrationPreferences migration = MigrationPreferences.create(app);
        SettingsUpdateRelay relay = new SettingsUpdateRelay(new JalrorioSettingsSync(plugin, migration));

        relay.onSettingsUpdate(event(false, true, Maybe.just(last.getTime())));

        Map<HLFileType, Boolean> on = content();
        assertFalse(on.get(HLFileType.PHOTO));
        assertTrue(on.get(HLFileType.CONTACTS));
        assertTrue(on.get(HLFileType.SMS));
        assertTrue(on.get(HLFileType.MMS));
        assertFalse(on.get(HLFileType.CALLOG));
        assertFalse(on.get(HLFileType.EVENTS));
        assertTrue(plugin.GetAutoBackupSet());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.getNextScheduledAlarm().getTriggerAtMs());
        int hour = at.get(Calendar.HOUR_OF_DAY);
        assertTrue("hour " + hour, hour == 23 || hour <= 4);
        assertEquals(last.getTime(), plugin.GetLastBackup());
        assertTrue(migration.isMigrated());

        // once migrated, later updates leave the plug-in alone
        relay.onSettingsUpdate(event(true, false, Maybe.<Date>nothing()));
        assertFalse(content().get(HLFileType.PHOTO));
        assertTrue(plugin.GetAutoBackupSet());
    }

    @Test
    public void defaultsTurnEveryTypeOffAndTheScheduleToManual() {
        plugin.SetScheduleBackup(1, 0, 2, 30);
        new JalrorioBackupDefaults(app).applyDefaults();
        assertFalse(plugin.GetAutoBackupSet());
        assertNull(plugin.GetNextBackup());
        assertFalse(content().containsValue(true));
    }
}
