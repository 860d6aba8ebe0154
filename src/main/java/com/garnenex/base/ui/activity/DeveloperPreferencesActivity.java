/*
 * Developer settings screen: after its preference XML is inflated, onCreate looks up each entry by
 * key and attaches a listener that starts a background job, seeds fake data into local storage,
 * opens a dialog or links to a sub-screen. The listeners share collaborators that onCreate
 * creates, so none of them may fire before onCreate has run. tipTask tracks at most one running
 * tip check; onPause cancels and clears it. Backup deletion asks for confirmation, runs off the
 * main thread and reports its result in a toast.
 */
package com.garnenex.base.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.garnenex.alert.event.AlertEventLogger;
import com.garnenex.appinventory.job.InventoryJob;
import com.garnenex.backup.api.CloudBackupApi;
import com.garnenex.backup.api.CloudBackupProvider;
import com.garnenex.backup.data.BackupDatabase;
import com.garnenex.backup.settings.BackupChangeManager;
import com.garnenex.base.controller.AppInitializer;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.deviceupdate.sync.FeatureSync;
import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.base.helper.ActivityHelper.Theme;
import com.garnenex.base.job.DailyUpdateJob;
import com.garnenex.base.job.HalfHourlyJob;
import com.garnenex.base.ui.control.PreferenceScreenLink;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.diagnostic.command.SupportCommand;
import com.garnenex.diagnostic.data.BatteryLifeSeeder;
import com.garnenex.dev.ui.PerformanceMetricActivity;
import com.garnenex.protection.cache.DeductibleCache;
import com.garnenex.protection.controller.PolicyInfoController;
import com.garnenex.protection.model.Carrier;
import com.garnenex.protection.model.Deductibles;
import com.garnenex.protection.model.Threshold;
import com.garnenex.protection.provider.NoCoveragePolicyInfoProvider;
import com.garnenex.protection.provider.PolicyInfoProvider;
import com.garnenex.protection.provider.FullCoveragePolicyInfoProvider;
import com.garnenex.setting.AppSettings;
import com.garnenex.tips.job.TipJob;
import com.garnenex.tips.job.TipJobState;
import com.garvimex.alerts.Debugging;
import com.garvimex.uscellular.android.R;

import java.sql.SQLException;
import java.util.Date;

public class DeveloperPreferencesActivity extends AbstractPreferenceActivity {

  TelephonyManager telephonyManager;
  /**
   * Used to delete cloud backups. It is set in onCreate and read on the background thread of the
   * delete task.
   */
  CloudBackupProvider backupProvider;
  /**
   * Runs the heartbeats and the forced upload for three of the listeners. It is null until
   * onCreate.
   */
  Debugging debugging;

  /**
   * Holds the running tip-check task, or nothing when idle. It blocks a second check from
   * starting, and both the task's finish callback and onPause reset it to nothing.
   */
  private Maybe<DeviceTipTask> tipTask;

  /**
   * Like most listeners here, it returns true to mark the click as handled, so the framework does
   * nothing more with it.
   */
  private final OnPreferenceClickListener dailyBatteryLifeListener = new OnPreferenceClickListener() {
    public boolean onPreferenceClick(Preference preference) {
      BatteryLifeSeeder.rebuild(DeveloperPreferencesActivity.this);
      return true;
    }
  };

  private final OnPreferenceClickListener forceUpdateListener = new OnPreferenceClickListener() {
    public boolean onPreferenceClick(Preference preference) {
      FeatureSync.syncNow();
      return true;
    }
  };

  private final OnPreferenceClickListener appInventoryListener = new OnPreferenceClickListener() {
    public boolean onPreferenceClick(Preference preference) {
      // The true flag goes straight to InventoryJob.schedule; what it changes is decided there.
      InventoryJob.schedule(DeveloperPreferencesActivity.this, true);
      return true;
    }
  };

  private final OnPreferenceClickListener dailyUpdateListener = new OnPreferenceClickListener() {
    public boolean onPreferenceClick(Preference preference) {
      // Schedules the daily job once and also runs the daily heartbeat at once, so debugging must
      // already be set by onCreate.
      DailyUpdateJob.scheduleOnce();
      debugging.runDailyHeartbeat();
      return true;
    }
  };

  private final OnPreferenceClickListener deviceTipListener = new OnPreferenceClickListener() {
    public boolean onPreferenceClick(final Preference preference) {
      // A click while a check is still running does nothing, so repeated taps cannot stack
      // parallel checks.
      if (!tipTask.hasValue()) {

        // The callback runs from onPostExecute after the check finishes and resets tipTask, so the
        // next click can start a fresh check.
        tipTask = Maybe.just(new DeviceTipTask(new TipJob(DeveloperPreferencesActivity.this), new Runnable() {
          @Override
          public void run() {
            tipTask = Maybe.nothing();
          }
        }));

        // The task is stored before it starts, so the guard above already sees it on the next
        // click even if it has not finished.
        tipTask.getValue().executeInParallel();
      }
      return true;
    }
  };

  private final OnPreferenceClickListener forceCheckinListener = new OnPreferenceClickListener() {
    public boolean onPreferenceClick(final Preference preference) {
      // Any exception from the support command is logged and swallowed, so the click still returns
      // true and the screen stays open.
      try {
        new SupportCommand().execute(DeveloperPreferencesActivity.this);
      } catch (Exception e) {
        CrashReporter.getInstance().logError("Error forcing immediate checkin", e);
      }
      return true;
    }
  };

  private final OnPreferenceClickListener localDeactivateListener = new OnPreferenceClickListener() {
    public boolean onPreferenceClick(final Preference preference) {
      // Builds a new initializer for this activity and runs its full sequence from inside the
      // click handler.
      final AppInitializer initializer = AppInitializer.create(DeveloperPreferencesActivity.this);
      initializer.runAll();
      return true;
    }
  };

  private final OnPreferenceClickListener refreshAlertsListener = new OnPreferenceClickListener() {
    public boolean onPreferenceClick(final Preference preference) {
      // Sends the alert-changed broadcast with this activity as its context.
      AlertEventLogger.broadcastAlertChanged(DeveloperPreferencesActivity.this);
      return true;
    }
  };

  private OnPreferenceClickListener
      halfHourlyWorkListener = new OnPreferenceClickListener() {
    public boolean onPreferenceClick(final Preference preference) {
      // Schedules the half-hourly job with backoff and then runs the heartbeat directly on the
      // debugging helper.
      HalfHourlyJob.scheduleWithBackoff();
      debugging.runHeartbeat();
      return true;
    }
  };

  private OnPreferenceClickListener
      forceS3UploadListener = new OnPreferenceClickListener() {
    public boolean onPreferenceClick(final Preference preference) {
      // Starts the debugging helper's forced upload right away.
      debugging.forceUpload();
      return true;
    }
  };

  private OnPreferenceClickListener
      fakeBatteryHistoryListener = new OnPreferenceClickListener() {
    public boolean onPreferenceClick(final Preference preference) {
      // Gets the database singleton through the application context rather than the activity.
      KeyValueDao keyValueDao = CoreDatabase.getInstance(getApplication()).getConfigDao();
      try {
        // Each key is removed before it is written, so the stored value ends as "0" whether or not
        // an entry was there before.
        keyValueDao.remove("battery_history_current");
        keyValueDao.putString("battery_history_current", "0");
        keyValueDao.remove("battery_history_previous");
        keyValueDao.putString("battery_history_previous", "0");
        if (keyValueDao.hasKey("battery_history_previous")) {
          keyValueDao.remove("battery_history_previous");
        }
        keyValueDao.putString("battery_history_previous", "0");
        // A Date set to time 0 is the Unix epoch, so the previous entry is marked as last modified
        // at the earliest non-negative time.
        Date fakeDate = new Date();
        fakeDate.setTime(0);
        keyValueDao.setLastModified("battery_history_previous", fakeDate);
      } catch (Exception e) {
        // Any DAO failure is logged and the click still counts as handled, so the keys may be left
        // half rewritten.
        CrashReporter.getInstance().logError("error creating fake battery average history", e);
      }
      return true;
    }
  };

  Preference.OnPreferenceClickListener
      fakePolicyInfoListener = new OnPreferenceClickListener() {
    @Override
    public boolean onPreferenceClick(final Preference preference) {

      // The dialog lists the entry-values array, but the chosen index is looked up in the entries
      // array. Both arrays must have the same length and order, or the wrong title is parsed, or
      // the index runs out of bounds.
      final String[] list = getResources().getStringArray(R.array.policy_info_entry_values);
      final String[] titles = getResources().getStringArray(R.array.policy_info_entries);

      AlertDialog.Builder builder = new AlertDialog.Builder(DeveloperPreferencesActivity.this);
      builder.setTitle("Choose policy info:");
      builder.setItems(list, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
          // The selected title is parsed into a Carrier. If fromString returned null, the switch
          // below would throw a NullPointerException.
          final Carrier selectedCarrier = Carrier.fromString(titles[i]);
          // Four of the listed cases save full-coverage fake policy info and one saves no-coverage
          // info. A constant with no case here matches nothing and saves nothing.
          switch (selectedCarrier) {
            case USCC:
              try {
                PolicyInfoProvider provider = new FullCoveragePolicyInfoProvider();
                PolicyInfoController.create(DeveloperPreferencesActivity.this).savePolicyInfo(provider.getPolicyInfo());
              } catch (PolicyInfoProvider.Exception e) {
                CrashReporter.getInstance().logError("Error getting fake device policy information", e);
              }
              break;
            case XFINITY:
              try {
                PolicyInfoProvider provider = new FullCoveragePolicyInfoProvider();
                PolicyInfoController.create(DeveloperPreferencesActivity.this).savePolicyInfo(provider.getPolicyInfo());
              } catch (PolicyInfoProvider.Exception e) {
                CrashReporter.getInstance().logError("Error getting fake device policy information", e);
              }
              break;
            case VISIBLE:
              try {
                PolicyInfoProvider provider = new FullCoveragePolicyInfoProvider();
                PolicyInfoController.create(DeveloperPreferencesActivity.this).savePolicyInfo(provider.getPolicyInfo());
              } catch (PolicyInfoProvider.Exception e) {
                CrashReporter.getInstance().logError("Error getting fake device policy information", e);
              }
              break;
            case BARCLAYS:
              try {
                // Only this branch uses the no-coverage provider.
                PolicyInfoProvider provider = new NoCoveragePolicyInfoProvider();
                PolicyInfoController.create(DeveloperPreferencesActivity.this).savePolicyInfo(provider.getPolicyInfo());
              } catch (PolicyInfoProvider.Exception e) {
                CrashReporter.getInstance().logError("Error getting fake device policy information", e);
              }
              break;
            case BLUEGRASS:
              try {
                PolicyInfoProvider provider = new FullCoveragePolicyInfoProvider();
                PolicyInfoController.create(DeveloperPreferencesActivity.this).savePolicyInfo(provider.getPolicyInfo());
              } catch (PolicyInfoProvider.Exception e) {
                CrashReporter.getInstance().logError("Error getting fake device policy information", e);
              }
              break;
          }
        }
      });
      // A null listener on the negative button only dismisses the dialog.
      builder.setNegativeButton("Cancel", null);
      builder.create().show();
      return true;
    }
  };

  Preference.OnPreferenceClickListener
      clearPolicyInfoListener = new OnPreferenceClickListener() {
    @Override
    public boolean onPreferenceClick(final Preference preference) {
      // Clears the stored policy info through a controller built for this activity.
      PolicyInfoController.create(DeveloperPreferencesActivity.this).clearPolicyInfo();
      return true;
    }
  };

  Preference.OnPreferenceClickListener
      fakeDeductibleListener = new OnPreferenceClickListener() {
    @Override
    public boolean onPreferenceClick(final Preference preference) {
      // One timestamp is shared by the threshold and the deductibles, so both are saved as updated
      // at the same instant.
      long now = System.currentTimeMillis();
      Threshold fakeDeductable = new Threshold();
      fakeDeductable.amount = 150;
      fakeDeductable.compareTo = 550;
      fakeDeductable.compareType = Threshold.CompareType.UpTo;
      fakeDeductable.lastUpdated = now;
      Deductibles fakeDeductibles = new Deductibles();
      // All four loss types point to the same Threshold instance, so changing one of them in
      // memory changes all of them.
      fakeDeductibles.accidental = fakeDeductable;
      fakeDeductibles.lost = fakeDeductable;
      fakeDeductibles.mechanical = fakeDeductable;
      fakeDeductibles.theft = fakeDeductable;
      fakeDeductibles.lastUpdated = now;
      DeductibleCache.create(DeveloperPreferencesActivity.this).saveDeductible(fakeDeductibles);
      return true;
    }
  };

  Preference.OnPreferenceClickListener
      expireDeductibleListener = new OnPreferenceClickListener() {
    @Override
    public boolean onPreferenceClick(final Preference preference) {
      DeductibleCache deductibleCache = DeductibleCache.create(DeveloperPreferencesActivity.this);
      Deductibles deductibles = deductibleCache.loadDeductible();
      // If nothing is cached, a placeholder is built (amount 100, compareTo 400, UpTo, updated at
      // 0), so there is still something to save as expired.
      if (deductibles == null) {
        Threshold deductableThreshold = new Threshold();
        deductableThreshold.amount = 100;
        deductableThreshold.compareTo = 400;
        deductableThreshold.compareType = Threshold.CompareType.UpTo;
        deductableThreshold.lastUpdated = 0;
        deductibles = new Deductibles();
        deductibles.accidental = deductableThreshold;
        deductibles.lost = deductableThreshold;
        deductibles.mechanical = deductableThreshold;
        deductibles.theft = deductableThreshold;
      }
      deductibles.lastUpdated = 0; // expire the dedutibles
      // For a deductible already in the cache, only the outer lastUpdated is reset; the thresholds
      // keep their own timestamps.
      deductibleCache.saveDeductible(deductibles);
      return true;
    }
  };

  private Preference.OnPreferenceClickListener
      deleteBackupsListener = new OnPreferenceClickListener() {
    @Override
    public boolean onPreferenceClick(Preference preference) {

      // The click only shows a confirmation dialog. Deletion starts only from its positive button.
      AlertDialog.Builder deleteBackupDialog = new AlertDialog.Builder(DeveloperPreferencesActivity.this);
      deleteBackupDialog.setMessage(R.string.backup_delete_dialog)
          .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

              // The network and database work runs on a parallel background task so the main
              // thread is not blocked. The result comes back to onPostExecute, which shows the
              // toast.
              new ParallelAsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... params) {
                  return deleteBackups();
                }

                @Override
                public void onPostExecute(Boolean success) {
                  // deleteBackups only ever returns true or false, never null, so unboxing success
                  // cannot throw.
                  if (success) {
                    Toast.makeText(DeveloperPreferencesActivity.this, R.string.deleted_backup_text, Toast.LENGTH_LONG).show();
                  } else {
                    Toast.makeText(DeveloperPreferencesActivity.this, R.string.delete_backup_error_text, Toast.LENGTH_LONG).show();
                  }
                }

                private Boolean deleteBackups() {
                  try {
                    // Cloud copies are deleted first. The backup state is reset and the local
                    // records are cleared only if that succeeds, because a provider failure jumps
                    // to the outer catch and returns false.
                    backupProvider.deleteCloudBackups();
                    BackupChangeManager.resetBackupState(DeveloperPreferencesActivity.this);
                    try {
                      // A failure while clearing the local file records is only logged and the
                      // task still reports success, because the cloud copies are already gone by
                      // then.
                      BackupDatabase.getInstance(DeveloperPreferencesActivity.this).getCloudFilesDao().deleteAll();
                    } catch (SQLException e) {
                      CrashReporter.getInstance().logError("Error deleting backups", e);
                    }
                    return true;
                  } catch (CloudBackupProvider.Exception e) {
                    CrashReporter.getInstance().logError("Error deleting backups", e);
                    return false;
                  }
                }
              }.executeInParallel();

            }
          })
          .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              // Cancel closes the dialog without starting any work.
              dialog.cancel();
            }
          });

      deleteBackupDialog.create();
      deleteBackupDialog.show();
      // Returns false, unlike most listeners here, so the framework treats the click as unhandled
      // and may run its default handling.
      return false;
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // These collaborators must be set before any listener can fire, because several listeners read
    // backupProvider and debugging directly.
    this.telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    this.backupProvider = new CloudBackupApi(this);
    this.debugging = new Debugging(this);

    // Starts empty so that the first tip click can launch a task.
    this.tipTask = Maybe.nothing();

    // Every key looked up below must exist in this XML. findPreference returns null for a missing
    // key, and the call that follows would throw.
    addPreferencesFromResource(R.xml.preferences_developer);

    final Preference forceUpdate = findPreference("force_update_preference");
    forceUpdate.setOnPreferenceClickListener(forceUpdateListener);

    final Preference forceCheckin = findPreference("force_checkin_preference");
    forceCheckin.setOnPreferenceClickListener(forceCheckinListener);

    final Preference forceDaily = findPreference("force_daily_update_preference");
    forceDaily.setOnPreferenceClickListener(dailyUpdateListener);

    final Preference deviceTip = findPreference("force_device_tip_preference");
    deviceTip.setOnPreferenceClickListener(deviceTipListener);

    final Preference appInventory = findPreference("force_app_inventory");
    appInventory.setOnPreferenceClickListener(appInventoryListener);

    final Preference halfHourlyWork = findPreference("force_half_hourly_work");
    halfHourlyWork.setOnPreferenceClickListener(halfHourlyWorkListener);

    final Preference forceS3Upload = findPreference("force_S3_upload");
    forceS3Upload.setOnPreferenceClickListener(forceS3UploadListener);

    final Preference localDeactivate = findPreference("local_deactivate");
    localDeactivate.setOnPreferenceClickListener(localDeactivateListener);

    final Preference remote_server_url = findPreference("remote_server");
    // Shows the configured API URL as this entry's summary. The entry gets no click listener.
    remote_server_url.setSummary(AppSettings.getApiUrl());

    final Preference fakeBatteryHistory = findPreference("fake_battery_history_data");
    fakeBatteryHistory.setOnPreferenceClickListener(fakeBatteryHistoryListener);

    final Preference refreshAlerts = findPreference("refresh_alerts");
    refreshAlerts.setOnPreferenceClickListener(refreshAlertsListener);

    // These entries are cast to PreferenceScreenLink, so the XML must declare them with that type,
    // or a ClassCastException is thrown here.
    final PreferenceScreenLink malwareAlertLink = (PreferenceScreenLink) findPreference("preference_screen_link_alert_malware");
    malwareAlertLink.setTargetActivity(MalwareAlertPreferenceActivity.class);

    final PreferenceScreenLink appUpdateAlertLink = (PreferenceScreenLink) findPreference("preference_screen_link_alert_app_update");
    appUpdateAlertLink.setTargetActivity(AppUpdateAlertPreferenceActivity.class);

    final PreferenceScreenLink backupAlertLink = (PreferenceScreenLink) findPreference("preference_screen_link_alert_backup");
    backupAlertLink.setTargetActivity(BackupAlertPreferenceActivity.class);

    final PreferenceScreenLink lostDeviceAlertLink = (PreferenceScreenLink) findPreference("preference_screen_link_alert_lost_device");
    lostDeviceAlertLink.setTargetActivity(LostDeviceAlertPreferenceActivity.class);

    // Keys are case-sensitive. This one starts with a capital letter and must match the XML
    // exactly.
    final PreferenceScreenLink forceTriggerSdkAlertLink = (PreferenceScreenLink) findPreference("Preference_screen_link_force_trigger_sdk_alerts");
    forceTriggerSdkAlertLink.setTargetActivity(ForceTriggerSdkAlertsPreferenceActivity.class);

    final Preference fakeDailyBatteryLifeList = findPreference("fake_daily_battery_life");
    fakeDailyBatteryLifeList.setOnPreferenceClickListener(dailyBatteryLifeListener);

    final Preference fakePolicyInfo = findPreference("fake_policy_info");
    fakePolicyInfo.setOnPreferenceClickListener(fakePolicyInfoListener);

    final Preference clearPolicyInfo = findPreference("clear_policy_info");
    clearPolicyInfo.setOnPreferenceClickListener(clearPolicyInfoListener);

    final Preference fakeIndividualDeductible = findPreference("fake_individual_deductible");
    fakeIndividualDeductible.setOnPreferenceClickListener(fakeDeductibleListener);

    final Preference expireDeductible = findPreference("expire_individual_deductible");
    expireDeductible.setOnPreferenceClickListener(expireDeductibleListener);

    final ListPreference theme = (ListPreference) findPreference("main_theme");
    theme.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(final Preference preference, final Object newValue) {

        // The list value arrives as a string and is parsed to an int, so "2" becomes
        // Theme.fromValue(2). A value that is not a number would throw a NumberFormatException.
        final Theme newTheme = Theme.fromValue(Integer.parseInt(newValue.toString()));
        ActivityHelper.applyTheme(DeveloperPreferencesActivity.this, newTheme);
        // Returning true lets the ListPreference store the new value after the theme has been
        // applied.
        return true;
      }
    });

    final Preference deleteBackups = findPreference("delete_backups");
    deleteBackups.setOnPreferenceClickListener(deleteBackupsListener);

    final Preference performanceMetrics = findPreference("performance_metrics");
    // This listener is created inline rather than stored in a field, and it opens the performance
    // metrics screen.
    performanceMetrics.setOnPreferenceClickListener(new OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(final Preference preference) {
        final Intent intent = new Intent(DeveloperPreferencesActivity.this, PerformanceMetricActivity.class);
        startActivity(intent);
        return true;
      }
    });

    // These three links are also cast to PreferenceScreenLink, with the same type requirement on
    // the XML as the links above.
    final PreferenceScreenLink featuresLink = ((PreferenceScreenLink) findPreference("preference_screen_link_features"));
    featuresLink.setTargetActivity(FeaturesPreferenceActivity.class);
    final PreferenceScreenLink controlTestsLink = ((PreferenceScreenLink) findPreference("preference_screen_link_control_tests"));
    controlTestsLink.setTargetActivity(ControlTestsPreferenceActivity.class);
    final PreferenceScreenLink notificationsLink = ((PreferenceScreenLink) findPreference("preference_screen_link_notifications"));
    notificationsLink.setTargetActivity(NotificationsTestActivity.class);

  }

  @Override
  protected void onPause() {
    // Cancels a running tip check, allowing interruption, and clears the field here instead of
    // waiting for the finish callback. A later resume can then start a new check.
    if (tipTask.hasValue()) {
      tipTask.getValue().cancel(true);
      tipTask = Maybe.nothing();
    }
    super.onPause();
  }

  /**
   * A static nested class that keeps only the tip check and the finish callback it is given. It
   * reaches the activity only through that callback.
   */
  private static final class DeviceTipTask extends ParallelAsyncTask<Void, Void, Void> {
    private TipJobState tip;
    private Runnable onFinished;

    private DeviceTipTask(TipJobState tipJobState, Runnable onFinished) {
      this.tip = tipJobState;
      this.onFinished = onFinished;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      onFinished.run();
    }

    @Override
    protected Void doInBackground(Void... voids) {
      // Runs the tip check off the main thread. Nothing is returned; only completion is signalled,
      // through onPostExecute.
      tip.runCheck();
      return null;
    }
  }
}
