package com.jalrorio.mobilemagnet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

/**
 * Hosts BackupScheduleFragment. In wizard mode it is the last setup step after
 * ContentTypeSettingsActivity: continuing marks the setup as done (startupStage 2) and opens
 * MainActivity in the mode the wizard was started for.
 */
public class BackupScheduleSettingsActivity extends BaseActivity {

    boolean wizardMode;
    private String mode = "backup";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wizardMode = getIntent().getBooleanExtra("wizard", false);
        mode = getIntent().getStringExtra("mode");
        if (wizardMode)
            setContentView(R.layout.hl_content_setup_pref_window);
        else
            setContentView(R.layout.hl_pref_window);
        enableHomeButton();
        registerUsageReceiver();
        getFragmentManager().beginTransaction()
                .replace(R.id.displayPrefs, new BackupScheduleFragment())
                .commit();
        if (wizardMode) {
            Button closeButton = (Button) findViewById(R.id.close);
            if (closeButton != null)
                closeButton.setVisibility(View.GONE);
            Button backButton = (Button) findViewById(R.id.back);
            if (backButton != null) {
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        sendFinishAllBroadcast();
                    }
                });
            }
        }
    }

    public void onClick(View v) {
        finishSetup();
    }

    /**
     * Outside wizard mode this only closes the screen.
     */
    private void finishSetup() {
        if (wizardMode) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            pref.edit().putInt("startupStage", 2).commit();
            long nextTime = BackupScheduleFragment.nextRunTime(this);
            MainActivity.scheduleAlarm(this, nextTime, 0, false, false, false);
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("mode", mode == null ? "backup" : mode);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (wizardMode) {
            sendFinishAllBroadcast();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterUsageReceiver();
        super.onDestroy();
    }
}
