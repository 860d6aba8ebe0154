/*
 * Shows a full-screen alert with the current local date and time, and closes it on the button, on
 * device unlock or on a silence broadcast. onCreate builds the view; onStart and onStop register
 * and unregister the dismissal receiver, so it only listens while the activity is visible. Every
 * exit path calls finish(), and onDestroy then issues StopAudioAlertCommand so playback ends
 * however the alert was dismissed.
 */
package com.garnenex.dm.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.common.util.TimeUtils;
import com.garnenex.dm.alert.command.StopAudioAlertCommand;
import com.garvimex.uscellular.android.R;

public class AudioAlertActivity extends Activity {

    /**
     * Receiver that finishes this activity when an alert dismissal condition is met.
     */
    private BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent action is not checked, so either action in the filter built in onStart
            // closes the alert.
            AudioAlertActivity.this.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyTheme(this);
        setContentView(R.layout.locate_alert_fragment);

        Button finishBtn = (Button) findViewById(R.id.locate_alert_button_id);
        TextView detailsTx = (TextView) findViewById(R.id.locate_alert_detail);
        // The shown time is when onCreate ran, formatted in local time with the long date-time
        // pattern from resources; it does not refresh while the screen is open.
        String detailText = TimeUtils.getLocalFormatted(System.currentTimeMillis(), getString(R.string.date_time_long_format_string));
        detailsTx.setText(detailText);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        //first register alert dismissal conditions.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);   //when device is unlocked.
        intentFilter.addAction("com.garnenex.ACTION_SILENCE");   //when app requests to stop alert.
        // Registration is paired with onStop, so the receiver is active only between onStart and
        // onStop and is registered again each time the activity returns to the foreground.
        registerReceiver(dismissReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        // Unregistering throws IllegalArgumentException if the receiver is not registered;
        // catching it keeps onStop from failing and still lets super.onStop() run.
        try {
            unregisterReceiver(dismissReceiver);
        }catch(IllegalArgumentException e){
            //ignore, thrown if not registered before
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // make sure to stop playback
        new StopAudioAlertCommand().execute(this);
        // StopAudioAlertCommand runs before super.onDestroy(), while this activity is still a
        // valid Context for the command.
        super.onDestroy();
    }
}
