package com.garnenex.screenshare.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garvimex.uscellular.android.R;

/**
 * Tells the user the remote-support session has ended; opened when the SDK reports the disconnect.
 */
public class ScreenShareDisconnectedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_share_disconnected_activity);
        findViewById(R.id.screen_share_disconnected_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
