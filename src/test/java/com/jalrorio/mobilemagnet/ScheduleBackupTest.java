package com.jalrorio.mobilemagnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

/** A backup schedule sets the alarm whose broadcast starts the backup service. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleBackupTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;
    private HLMobileMagnetPlugin plugin;

    @Before
    public void setUp() {
        PluginReset.reset();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        plugin = new HLMobileMagnetPlugin(app);
    }

    @After
    public void tearDown() {
        PluginReset.reset();
    }

    @Test
    public void dailyScheduleSetsTheAlarmThatStartsTheBackupService() {
        assertTrue(plugin.SetScheduleBackup(1, 0, 7, 5));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        assertTrue(at.getTimeInMillis() <= System.currentTimeMillis() + 24L * 3600 * 1000);
        assertTrue(Math.abs(plugin.GetNextBackup().getTime() - at.getTimeInMillis()) < 60 * 1000);
        assertTrue(plugin.GetAutoBackupSet());

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        new AlarmReceiver().onReceive(app, fired);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BackupIntentService.class.getName(), service.getComponent().getClassName());
        assertFalse(service.getBooleanExtra("doNow", true));
        assertEquals(fired.getIntExtra("alarmNum", -1), service.getIntExtra("alarmNum", -2));
    }

    @Test
    public void manualScheduleSetsNoAlarmAndNoSettingChangesDuringABackup() {
        assertTrue(plugin.SetScheduleBackup(0, 0, 0, 0));
        assertNull(alarms.getNextScheduledAlarm());
        assertNull(plugin.GetNextBackup());
        assertFalse(plugin.GetAutoBackupSet());

        assertFalse(plugin.SetContentToBackup(new java.util.ArrayList<ContentTypeSettings>()));
        MainActivity.setBackingUp(true);
        assertFalse(plugin.SetContentToBackup(java.util.Collections.singletonList(
                new ContentTypeSettings(HLMobileMagnetPlugin.HLFileType.PHOTO, false))));
        assertTrue(plugin.GetContentToBackup().get(0).setOn);
        assertFalse(plugin.SetScheduleBackup(1, 0, 7, 5));
        assertFalse(plugin.SetBackupOnlyOnWIfi(false));
        assertFalse(plugin.GetAutoBackupSet());
        assertTrue(plugin.GetBackupOnlyOnWIfi());
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void settingsScreenWithoutSharedStorageShowsAContentTypeWithoutAccessAsOff() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // contacts off, on (the system asks for access to contacts and the user says no), off and on again
        for (boolean on : new boolean[] {false, true, false, true}) {
            ((TwoStatePreference) settings.prefsFragment.findPreference("pref_backupContacts")).setChecked(on);
        }
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_backupContacts", true));
        assertFalse(((TwoStatePreference) settings.prefsFragment.findPreference("pref_backupContacts")).isChecked());
    }
}
