/*
 * Hosts BackupPreferencesFragment, either on its own or as a wizard step when the "wizard" extra
 * is true. In wizard mode it hides the close button, routes back to sendFinishAllBroadcast and
 * asks for missing permissions. It goes on to the schedule step when onClick runs, or at once if
 * the "setContentTypes" preference is already true. The "mode" extra passes through unchanged to
 * the next step, and permission results make the fragment refresh its backup state.
 */
package com.jalrorio.mobilemagnet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;

import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.gardania.mediaextractor.AppPreferences;

import java.util.ArrayList;

public class ContentTypeSettingsActivity extends BaseActivity {

    boolean wizardMode;
    /**
     * The default is overwritten in onCreate by the "mode" extra, which is null if that extra is
     * missing.
     */
    private String mode = "backup";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wizardMode = getIntent().getBooleanExtra("wizard", false);
        mode = getIntent().getStringExtra("mode");
        new StringBuilder("mode is ").append(mode);
        // Both layouts must contain displayPrefs, since the fragment is placed there in both
        // modes.
        if (wizardMode)
            setContentView(R.layout.hl_content_setup_pref_window);
        else
            setContentView(R.layout.hl_pref_window);
        enableHomeButton();
        registerUsageReceiver();
        // Passes the wizard flag to the fragment through its arguments.
        Bundle b = new Bundle();
        b.putBoolean("wizard", wizardMode);
        BackupPreferencesFragment contentPrefs = new BackupPreferencesFragment();
        contentPrefs.setArguments(b);
        getFragmentManager().beginTransaction()
                .replace(R.id.displayPrefs, contentPrefs)
                .commit();
        if (wizardMode) {
            Button closeButton = (Button) findViewById(R.id.close);
            // The close button may be missing from the wizard layout, so it is checked for null.
            if (closeButton != null)
                closeButton.setVisibility(View.GONE);
            Button backButton = (Button) findViewById(R.id.back);
            if (backButton != null) {
                backButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        createUsageFilter();
                    }
                });
            }
            // Permissions are requested only in wizard mode.
            checkPermissions();
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Content types were already set, so this step is skipped at once.
        if (wizardMode && pref.getBoolean("setContentTypes", false))
            continueToSchedule();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (wizardMode) {
            // In wizard mode, back ends the whole flow through the broadcast instead of going to
            // the previous screen.
            createUsageFilter();
        } else {
            super.onBackPressed();
        }
    }

    private void createUsageFilter() {
        sendFinishAllBroadcast();
    }

    public void onClick(View v) {
        continueToSchedule();
    }

    /**
     * Outside wizard mode this only closes the screen. In wizard mode it first opens the schedule
     * settings, passing wizard and mode on.
     */
    private void continueToSchedule() {
        if (wizardMode) {
            Intent intent = new Intent(getApplicationContext(), BackupScheduleSettingsActivity.class);
            intent.putExtra("wizard", true);
            intent.putExtra("mode", mode);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterUsageReceiver();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1000: {
                // If request is cancelled, the result arrays are empty.
                for (int i = 0; i < grantResults.length; i++) {
                    new StringBuilder("permission ").append(permissions[i]).append(" granted? ")
                            .append(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }
                // The fragment is found by its container id, so it depends on the transaction
                // committed in onCreate.
                BackupPreferencesFragment contentPrefs = (BackupPreferencesFragment) getFragmentManager().findFragmentById(R.id.displayPrefs);
                contentPrefs.refreshBackupState();
                return;
            }
            case 1001: {
                // If request is cancelled, the result arrays are empty.
                for (int i = 0; i < grantResults.length; i++) {
                    new StringBuilder("permission ").append(permissions[i]).append(" granted? ")
                            .append(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }
                // A first permission that is denied with no rationale to show is denied for good,
                // so the user is sent to settings; empty result arrays skip this.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setMessage(R.string.hl_allow_access_go_to_settings);
                    alertDialogBuilder.setTitle(R.string.hl_allow_access);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton(R.string.hl_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    alertDialogBuilder.show();
                }
                BackupPreferencesFragment contentPrefs = (BackupPreferencesFragment) getFragmentManager().findFragmentById(R.id.displayPrefs);
                contentPrefs.refreshBackupState();
            }
        }
    }

    /**
     * Collects each of the ten listed types whose permissions AppPreferences reports as missing.
     * If any are missing, a dialog that cannot be cancelled explains why, and the request for all
     * of them is sent only after OK. If none are missing, nothing happens.
     */
    private void checkPermissions() {
        final AppPreferences prefs = AppPreferences.getInstance(this);
        // Final because the dialog's listener captures it.
        final ArrayList<FileType> types = new ArrayList<FileType>();
        if (!prefs.checkPermissions(FileType.CONTACTS)) {
            types.add(FileType.CONTACTS);
        }
        if (!prefs.checkPermissions(FileType.EVENTS)) {
            types.add(FileType.EVENTS);
        }
        if (!prefs.checkPermissions(FileType.CALLOG)) {
            types.add(FileType.CALLOG);
        }
        if (!prefs.checkPermissions(FileType.SMS)) {
            types.add(FileType.SMS);
        }
        if (!prefs.checkPermissions(FileType.MMS)) {
            types.add(FileType.MMS);
        }
        if (!prefs.checkPermissions(FileType.WALLPAPER)) {
            types.add(FileType.WALLPAPER);
        }
        if (!prefs.checkPermissions(FileType.PHOTO)) {
            types.add(FileType.PHOTO);
        }
        if (!prefs.checkPermissions(FileType.MUSIC)) {
            types.add(FileType.MUSIC);
        }
        if (!prefs.checkPermissions(FileType.VIDEO)) {
            types.add(FileType.VIDEO);
        }
        if (!prefs.checkPermissions(FileType.DOCUMENT)) {
            types.add(FileType.DOCUMENT);
        }
        if (types.size() > 0) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(R.string.hl_AdviceYesOrElseMessage);
            alertDialogBuilder.setTitle(R.string.hl_permissions_title);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(R.string.hl_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            AppPreferences.requestPermissions(ContentTypeSettingsActivity.this, types);
                        }
                    }
            );
            alertDialogBuilder.show();
        }

    }
}
