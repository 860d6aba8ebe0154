/*
 * Preference screen with two entries that set up stored backup state and register a backup alert.
 * The first clears the last backup result, turns off auto backup and registers the initial backup
 * alert. The second stores a successful result dated one day past the reminder threshold, then
 * registers the reminder alert.
 */
package com.garnenex.base.ui.activity;

import android.os.Bundle;
import android.preference.Preference;
import android.text.format.DateUtils;

import com.garnenex.backup.reminder.BackupReminderAlert;
import com.garnenex.backup.reminder.InitialBackupAlert;
import com.garnenex.backup.settings.BackupOptionsStore;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.common.helper.PreferenceHelper;
import com.garvimex.uscellular.android.R;

import java.util.Date;

public class BackupAlertPreferenceActivity extends AbstractPreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_developer_alert_backup);

        findPreference("add_initial_backup_alert").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            @Override
            public final boolean onPreferenceClick(Preference preference)
            {
                final BackupAlertPreferenceActivity context = BackupAlertPreferenceActivity.this;
                final KeyValueDao configDao = CoreDatabase.getInstance(context).getConfigDao();

                // With no stored backup result and auto backup off, the stored state looks like no
                // backup has been done yet.
                configDao.remove("last_backup_result");
                new BackupOptionsStore(context).setAutoBackupEnabled(false);
                new InitialBackupAlert(context).register();

                // Returning true marks the click as handled.
                return true;
            }
        });

        findPreference("add_backup_reminder_alert").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            @Override
            public final boolean onPreferenceClick(Preference preference)
            {
                final BackupAlertPreferenceActivity context = BackupAlertPreferenceActivity.this;
                final KeyValueDao configDao = CoreDatabase.getInstance(context).getConfigDao();
                final PreferenceHelper prefsHelper = new PreferenceHelper(context);

                // how many days should we give the user before asking again
                int thresholdDays = prefsHelper.parseInt("alert_preference_backup_reminder_threshold_days", 7);

                // Removing the key first means the put writes a new entry rather than updating an
                // existing one.
                configDao.remove("last_backup_result");
                configDao.putString("last_backup_result", "true");

                // Backdates the result by threshold + 1 days; with the default 7, it is marked as
                // 8 days old. The int is multiplied by the long constant, so the product is
                // computed as a long.
                configDao.setLastModified("last_backup_result",
                        new Date(System.currentTimeMillis() - (thresholdDays + 1) * DateUtils.DAY_IN_MILLIS));

                new BackupReminderAlert(context).register();

                return true;
            }
        });
    }
}
