/*
 * Drives the backup landing screen: it fills in the status, device and usage rows from the
 * key-value database and the default shared preferences, and it runs the manual "back up now"
 * flow. A tap on the backup button sets backupRunning, authenticates if needed, then runs
 * RegistrationCheckTask off the UI thread. Its result leads to checkBackupStatus, then
 * checkBackupPrerequisites, then checkChargingBeforeBackup, and each of these may stop the flow
 * with a dialog. The flow ends in startBackupAlarm, which schedules an alarm for now and opens
 * BackupProgressActivity. Each path through the chain clears backupRunning, either directly or in
 * a dialog button handler, so the button works again.
 */
package com.jalrorio.mobilemagnet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorio.controls.DefaultListControl;
import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.mediamagnet.MagnetDatabase;
import com.jalrorio.mediamagnet.MediaMagnet;

public class BackupLandingFragment extends Fragment {
  /**
   * Inflated layout kept so that onResume and updateUsageText can look up rows later; both depend
   * on onCreateView having set it first.
   */
  private View rootView;
  /**
   * Set when a manual backup flow begins and cleared at each place where the flow stops or hands
   * off to the progress screen; while it is true, further taps on the backup button return at
   * once.
   */
  private boolean backupRunning = false;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.hl_backup_landing_page, container, false);

    PreferenceManager.getDefaultSharedPreferences(getActivity());

    ((Button) rootView.findViewById(R.id.backup_now)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The lock is the anonymous listener itself; the check and the set happen together, so a
        // second tap during the flow returns early.
        synchronized (this) {
          if (backupRunning) {
            return;
          }

          backupRunning = true;
        }

        // Authentication is tried only when not already authenticated. A failed InitAuthenticate
        // shows a non-cancelable dialog whose OK button clears the flag, and a success is
        // completed with FinishAuthenticate before registration is checked.
        if (!MainActivity.magnet.IsAuthenticated()) {
          ErrorStatus errorStatus = new ErrorStatus();
          if (!MainActivity.magnet.InitAuthenticate(errorStatus)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.hl_no_sign_in)
                .setTitle(R.string.hl_no_sign_in_title)
                .setCancelable(false)
                .setPositiveButton(R.string.hl_ok, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    backupRunning = false;
                  }
                });
            builder.show();
            return;
          } else {
            MainActivity.magnet.FinishAuthenticate();
          }
        }

        // Registration may need the network, so it runs in an AsyncTask, and the rest of the flow
        // continues from its onPostExecute.
        RegistrationCheckTask registrationCheckTask = new RegistrationCheckTask();
        registrationCheckTask.execute();
      }
    });

    DefaultListControl settings = (DefaultListControl) rootView.findViewById(R.id.settings);
    if (settings != null) {
      settings.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Settings cannot be opened while a backup runs; MainActivity shows its in-progress
          // message instead.
          if (MainActivity.isBackingUp()) {
            ((MainActivity) getActivity()).showBackupInProgress(R.string.hl_change_settings);
            return;
          }

          Intent i = new Intent();
          i.setClass(getActivity(), SettingsActivity.class);
          startActivity(i);
        }
      });
    }

    DefaultListControl report = (DefaultListControl) rootView.findViewById(R.id.report);
    report.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(getActivity(), BackupProgressActivity.class);
        startActivity(i);
      }
    });

    DefaultListControl manage =
        (DefaultListControl) rootView.findViewById(R.id.manage_backups);
    manage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(getActivity(), ChoosePhoneActivity.class);
        i.putExtra("manage_devices", true);
        startActivity(i);
      }
    });

    // The service is started each time the view is created; starting a service that is already
    // running just delivers another start request to it.
    Intent i = new Intent(getActivity(), PowerIdleService.class);
    getActivity().startService(i);

    updateUsageText();

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();

    // The database instance is released as soon as the two keys are read, before any UI work.
    MagnetDatabase db = MediaMagnet.getDatabaseInstance(getActivity());
    String lastBackupStatusCode = MediaMagnet.GetKeyValue(db, "backupStatusCode");
    String backupEndDate = MediaMagnet.GetKeyValue(db, "backupEndDate");
    MediaMagnet.releaseDatabaseInstance(db);

    new StringBuilder("backupEndDate is ").append(backupEndDate);

    DefaultListControl control = (DefaultListControl) rootView.findViewById(R.id.report);
    ImageView iconView = (ImageView) rootView.findViewById(R.id.icon_indicator);

    // An empty status code is treated as no backup on record: the report row shows the 1_0 text
    // and the disabled style. Otherwise it shows the formatted end date, uses the enabled style,
    // and the indicator icon becomes visible.
    if (lastBackupStatusCode.isEmpty()) {
      control.setDetailText(getString(R.string.hl_backup_status_1_0));
      control.setTitle(getString(R.string.hl_backup_status_link_1));
      control.applyDisabledStyle();
    } else {
      control.setTitle(getString(R.string.hl_backup_status_link_1));
      control.setDetailText(
          String.format(
              getString(R.string.hl_backup_status_1), BackupProgress.formatDate(backupEndDate)));
      control.applyEnabledStyle();
      iconView.setVisibility(View.VISIBLE);
    }

    DefaultListControl backupsControl =
        (DefaultListControl) rootView.findViewById(R.id.manage_backups);
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
    // The defaults are usage 0 and one device when the keys are absent. Any positive usage enables
    // the manage-backups row with the device count, so numDevices 3 is formatted into
    // hl_backup_status_2.
    float userUsage = sp.getFloat("userUsage", 0);
    int numDevices = sp.getInt("numDevices", 1);

    if (userUsage > 0) {
      backupsControl.setDetailText(
              String.format(getString(R.string.hl_backup_status_2), numDevices));
      backupsControl.applyEnabledStyle();
    } else {
      backupsControl.setDetailText(getString(R.string.hl_backup_status_1_0));
      backupsControl.applyDisabledStyle();
    }

    DefaultListControl settingsControl =
        (DefaultListControl) rootView.findViewById(R.id.settings);
    settingsControl.setDetailText(BackupScheduleFragment.getScheduleSummary(getActivity()));

    updateUsageText();

    // Label change for Backup Status 1.
    TextView backupStatus1 = (TextView) rootView.findViewById(R.id.backup_status_1);
    backupStatus1.setText(R.string.hl_backup_status_4);
    TextView backupProgress = (TextView) rootView.findViewById(R.id.backup_items_step);
    backupProgress.setText("");

    // If a backup is already running, the progress screen opens and the hosting activity finishes,
    // so the landing page is not left beneath it.
    if (MainActivity.isBackingUp()) {
      openBackupProgress();
      getActivity().finish();
    } else {
      int failedBackup = sp.getInt("failedBackup", 0);

      // If a backup failed and one can start now, start Alarm to retry the backup immediately
      if (failedBackup > 0 && ContentTypeUtils.canStartBackup(getActivity())) {
        sp.edit().putInt("failedBackup", 0).commit();
        startBackupAlarm(failedBackup == 2);
      }
    }
  }

  /**
   * Called once registration succeeds. A backup already in progress only opens the progress
   * screen. With no status code on record, the user must acknowledge the first-backup notice
   * before checkBackupPrerequisites runs.
   */
  private void checkBackupStatus() {
    if (MainActivity.isBackingUp()) {
      openBackupProgress();
      backupRunning = false;
      return;
    }

    MagnetDatabase db = MediaMagnet.getDatabaseInstance(getActivity());
    String lastBackupStatusCode = MediaMagnet.GetKeyValue(db, "backupStatusCode");
    MediaMagnet.releaseDatabaseInstance(db);

    if (lastBackupStatusCode.isEmpty()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage(R.string.hl_first_backup)
          .setTitle(R.string.hl_first_backup_title)
          .setCancelable(false)
          .setPositiveButton(R.string.hl_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dialog.dismiss();
              checkBackupPrerequisites();
            }
          });
      builder.show();
      return;
    }

    checkBackupPrerequisites();
  }

  /**
   * Runs its checks in a fixed order: space, enabled content, network, battery saver, the
   * Wi-Fi-only setting, then the mobile data warning. It stops at the first check that fails, with
   * a dialog or broadcast that ends the flow.
   */
  private void checkBackupPrerequisites() {
    MediaMagnet magnet = MainActivity.magnet;
    // The plan check runs only when hasData is non-null. Usage above the plan, such as 5.2 against
    // 5.0, sends the local INSUFFICIENTSPACE broadcast instead of a dialog and ends the flow.
    if (magnet.hasData != null) {
      // Perform some prerequisite checks
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
      float userPlan = sp.getFloat("userPlan", 0);
      // Reads the same "userUsage" key that updateUsageText reads.
      float userUsage = sp.getFloat("userUsage", 0);

      if (userUsage > userPlan) {
        Intent intent = new Intent("com.jalrorio.mobilemagnet.intent.action.INSUFFICIENTSPACE");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        backupRunning = false;
        return;
      }
    }

    if (!BackupPreferencesFragment.hasAnyBackupEnabled(getActivity())) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage(R.string.hl_no_content_to_backup)
          .setTitle(R.string.hl_no_content_to_backup_title)
          .setCancelable(false)
          .setPositiveButton(R.string.hl_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dialog.dismiss();
              backupRunning = false;
            }
          });
      builder.show();
      return;
    }

    if (!ContentTypeUtils.hasNetworkConnection(getActivity(), true)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage(R.string.hl_no_internet_connection)
          .setTitle(R.string.hl_no_internet_title)
          .setCancelable(false)
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dialog.dismiss();
              backupRunning = false;
            }
          });
      builder.show();
      return;
    }

    if (ContentTypeUtils.isBatterySaverRestricted(getActivity())) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage(R.string.hl_power_saving_mode)
          .setTitle(R.string.hl_power_saving_title)
          .setCancelable(false)
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dialog.dismiss();
              backupRunning = false;
            }
          });
      builder.show();
      return;
    }

    // With Wi-Fi-only set and no Wi-Fi, the flow ends here. Otherwise any non-Wi-Fi connection
    // reaches the next check, where the user may accept mobile data.
    if (BackupScheduleFragment.getOverWifiOnly(getActivity())
        && !ContentTypeUtils.isOnWifi(getActivity())) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage(R.string.hl_no_wifi_connection)
          .setTitle(R.string.hl_no_wifi_title)
          .setCancelable(false)
          .setPositiveButton(R.string.hl_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dialog.dismiss();
              backupRunning = false;
            }
          });
      builder.show();
      return;
    }

    if (!ContentTypeUtils.isOnWifi(getActivity())) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage(R.string.hl_mobile_data_warning)
          .setTitle(R.string.hl_mobile_data_warning_title)
          .setCancelable(false)
          .setPositiveButton(R.string.hl_ok, new DialogInterface.OnClickListener() {
            // Accepting mobile data moves on to the charging check; cancelling ends the flow.
            public void onClick(DialogInterface dialog, int id) {
              checkChargingBeforeBackup();
              dialog.dismiss();
            }
          })
          .setNegativeButton(R.string.hl_popup_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dialog.dismiss();
              backupRunning = false;
            }
          });
      builder.show();
      return;
    }

    // Check we're charging (if necessary) then start Alarm
    checkChargingBeforeBackup();
  }

  /**
   * If backups are limited to charging and the device is not charging, the user may still go ahead
   * with Yes, while No ends the flow. Otherwise the alarm starts directly.
   */
  private void checkChargingBeforeBackup() {
    if (BackupScheduleFragment.getWhileChargingOnly(getActivity())
        && !PowerConnectionReceiver.isCharging(getActivity())) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage(R.string.hl_not_charging).setTitle(R.string.hl_not_charging_title)
          .setCancelable(false).setPositiveButton(R.string.hl_Yes,
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                  dialog.dismiss();
                  startBackupAlarm(false);
                }
              }).setNegativeButton(R.string.hl_No, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                  dialog.dismiss();
                  backupRunning = false;
                }
              });
      builder.show();
    } else {
      startBackupAlarm(false);
    }
  }

  /**
   * Schedules the alarm at the current time and passes retryNow through from the caller. It then
   * marks a backup as pending in MainActivity, opens the progress screen, and clears backupRunning
   * last.
   */
  private void startBackupAlarm(boolean retryNow) {
    int returnStatus =
        MainActivity.scheduleAlarm(getActivity(), System.currentTimeMillis(), 0L, true, false,
            retryNow);
    new StringBuilder("set alarm from onclick of backup now return num ").append(returnStatus);
    MainActivity.backupPending = true;

    openBackupProgress();

    backupRunning = false;
  }

  private void openBackupProgress() {
    Intent i = new Intent();
    i.setClass(getActivity(), BackupProgressActivity.class);
    startActivity(i);
  }

  /**
   * Shows a non-cancelable progress dialog while registration is checked in the background. The
   * result is 0 when already registered, -1 when there is no network, and otherwise whatever
   * MainActivity.registerDevice returns.
   */
  class RegistrationCheckTask extends AsyncTask<String, Void, Integer> {
    ProgressDialog progressDialog;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();

      progressDialog = new ProgressDialog(getActivity());
      progressDialog.setTitle(R.string.hl_please_wait);
      progressDialog.setMessage(getActivity().getString(R.string.hl_checking_registration));
      progressDialog.setCancelable(false);
      progressDialog.show();
    }

    @Override
    protected Integer doInBackground(String... strings) {
      if (MainActivity.isRegistered(getActivity())) {
        return 0;
      } else if (!ContentTypeUtils.hasNetworkConnection(getActivity(), false)) {
        return -1;
      } else {
        int registerResult = MainActivity.registerDevice(getActivity());
        return registerResult;
      }
    }

    @Override
    protected void onPostExecute(Integer result) {
      // The dialog is dismissed before any outcome is handled. -1 is caught before
      // ErrorStatus.fromInt. Any other result goes on to checkBackupStatus only when it maps to
      // NoError or ResourceAlreadyExists.
      progressDialog.dismiss();
      super.onPostExecute(result);

      if (result == -1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.hl_no_internet_connection)
            .setTitle(R.string.hl_no_internet_title)
            .setCancelable(false)
            .setPositiveButton(R.string.hl_ok, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                backupRunning = false;
              }
            });
        builder.show();
        return;
      }

      ErrorStatus errorStatus =
          ErrorStatus.fromInt(getActivity().getApplicationContext(), result);
      if (errorStatus.getCode() == ErrorStatus.ErrorCode.NoError
          || errorStatus.getCode() == ErrorStatus.ErrorCode.ResourceAlreadyExists) {
        checkBackupStatus();
      } else {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.hl_register_device_backup)
            .setTitle(R.string.hl_register_device_title)
            .setCancelable(false)
            .setPositiveButton(R.string.hl_ok, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                backupRunning = false;
              }
            });
        builder.show();
      }
    }
  }

  /**
   * The plan is scaled to whole megabytes before it is multiplied by MEGA_BYTE_UNIT: a plan of 2.5
   * gives 2560, and a plan below 1/1024 truncates to 0. Usage is multiplied by GIGA_BYTE_UNIT as a
   * float and truncated only at the end. The layout may lack the usage row, so a null view is
   * skipped.
   */
  protected void updateUsageText() {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
    float userPlan = sp.getFloat("userPlan", 0);
    float userUsage = sp.getFloat("userUsage", 0);
    long plan = (long) ((int) (userPlan * 1024.0) * BaseActivity.MEGA_BYTE_UNIT);
    long usage = (long) (userUsage * BaseActivity.GIGA_BYTE_UNIT);

    TextView usageView = (TextView) rootView.findViewById(R.id.backup_status_0);
    if (usageView != null) {
      usageView.setText(String.format(getString(R.string.hl_formatted_usage),
          BaseActivity.formatBytes(getActivity(), usage),
          BaseActivity.formatBytes(getActivity(), plan)));
    }
  }
}
