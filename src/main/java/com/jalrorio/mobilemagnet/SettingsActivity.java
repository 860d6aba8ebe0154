/*
 * Hosts the backup preferences fragment in a window with its title and control bar hidden. Leaving
 * the screen reschedules the next backup alarm. Returning to it refreshes the auto-backup state
 * and re-registers the device on a background thread. It also handles the results of two
 * permission requests, resetting the fragment after each and, for the second, showing a dialog
 * that sends the user to system settings when asking again is no longer possible.
 */
package com.jalrorio.mobilemagnet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.jalrorio.mediamagnet.MediaMagnet;

public class SettingsActivity extends BaseActivity {

    /**
     * Stays null until onCreate runs; onResume only refreshes it when it is set.
     */
    BackupSettingsFragment prefsFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hl_pref_window);
        enableHomeButton();

        // create usage broadcast event receiver
        this.registerUsageReceiver();

        prefsFragment = new BackupSettingsFragment();
        // The fragment goes into the displayPrefs container; the permission handlers look it up
        // again by that id.
        getFragmentManager().beginTransaction()
                .replace(R.id.displayPrefs, prefsFragment)
                .commit();

        this.findViewById(R.id.page_title).setVisibility(View.GONE);
        this.findViewById(R.id.controlbar).setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        // On exit from this screen, re-schedule based upon time

        // next backup time
        long nextBackupTime = BackupScheduleFragment.nextRunTime(this);

        // Runs on every pause, so schedule changes made on this screen take effect once the user
        // leaves.
        MainActivity.scheduleAlarm(this, nextBackupTime, 0, false, false, false);

        super.onPause();
    }

    @Override
    protected void onResume() {

        if (prefsFragment != null) {
            prefsFragment.onAutoBackupUpdated();
        }

        // Register any changes
        Runnable reg = new Runnable() {
            public void run() {
                if (MediaMagnet.hasData != null) {
                    MainActivity.registerDevice(SettingsActivity.this);
                }
            }
        };
        Thread regThread = new Thread(reg);
        regThread.start();

        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Pairs with registerUsageReceiver in onCreate.
        this.unregisterUsageReceiver();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request codes 1000 and 1001 are handled; any other code is ignored.
        switch (requestCode) {
            case 1000: {
                for (int i = 0; i < grantResults.length; i++) {
                    new StringBuilder("permission ").append(permissions[i]).append(" granted? ").append(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }

                BackupSettingsFragment fragment = (BackupSettingsFragment)getFragmentManager().findFragmentById(R.id.displayPrefs);
                // Resetting the fragment redraws the preferences to match the new grant state.
                fragment.reset();

                break;
            }

            case 1001: {
                for (int i = 0; i < grantResults.length; i++) {
                    new StringBuilder("permission ").append(permissions[i]).append(" granted? ").append(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }

                // The dialog only appears when the first permission was denied and the system
                // would show no rationale, which happens after the user chose not to be asked
                // again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.hl_allow_access_go_to_settings)
                            .setTitle(R.string.hl_allow_access)
                            .setCancelable(false)
                            .setPositiveButton(R.string.hl_ok,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }

                // Runs whether or not the dialog was shown.
                BackupSettingsFragment fragment = (BackupSettingsFragment)getFragmentManager().findFragmentById(R.id.displayPrefs);
                fragment.reset();
            }
        }
    }
}
