/*
 * Asks the user to allow or decline a remote settings change and reports the answer as a local
 * broadcast. The activity has no layout of its own and only shows an AlertDialog whose message
 * comes from the "html_message" extra or a default string. Each exit (allow, cancel button or
 * cancelling the dialog) sends action "ChangeSettingsConfirmed" with boolean
 * "ChangeSettingsResult" and finishes without a transition animation. LocalBroadcastManager keeps
 * the answer inside this app's process.
 */
package com.garnenex.dm.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;

import com.garvimex.uscellular.android.R;

/**
 * Presents a dialog asking the user to confirm a remote change of device settings
 * and broadcasts the user's answer.
 */
public class SettingsChangeConfirmationActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String TAG = SettingsChangeConfirmationActivity.class.getSimpleName();
        Bundle b = getIntent().getExtras();

        // The default confirmation text is used when there are no extras or no "html_message" key;
        // either way the message is parsed as HTML before display.
        String message = getString(R.string.remote_confirmation_text);
        if (b != null && b.containsKey("html_message")) {
            message = b.getString("html_message");
        }

        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(message))
                .setTitle(getResources().getString(R.string.remote_confirmation_title))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog, such as by pressing back, reports the same result
                        // as declining: false.
                        Intent intent = new Intent("ChangeSettingsConfirmed");
                        intent.putExtra("ChangeSettingsResult", false);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        SettingsChangeConfirmationActivity.this.finish();
                        // Passing zero for both animations closes the activity without a
                        // transition, so only the dialog seems to disappear.
                        overridePendingTransition(0, 0);
                    }
                })
                .setPositiveButton(getResources().getString(R.string.remote_confirmation_allow), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("ChangeSettingsConfirmed");
                        // Allow is the only path that sends true.
                        intent.putExtra("ChangeSettingsResult", true);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        SettingsChangeConfirmationActivity.this.finish();
                        overridePendingTransition(0, 0);
                        // The dialog is dismissed explicitly because the activity is finishing and
                        // should not leave the window showing.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.remote_confirmation_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("ChangeSettingsConfirmed");
                        intent.putExtra("ChangeSettingsResult", false);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                        SettingsChangeConfirmationActivity.this.finish();
                        overridePendingTransition(0, 0);
                        // Unlike the allow path, the dialog is closed with cancel() rather than
                        // dismiss(), which also fires the OnCancelListener set above.
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }
}
