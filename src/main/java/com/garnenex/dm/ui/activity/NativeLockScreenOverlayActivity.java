/*
 * Shows a full-screen overlay over the lock screen with an optional message passed in the
 * "lock_message" extra. onCreate sets the layout, the message and a touch listener on the
 * container. onAttachedToWindow adds the window flags once the window exists: show over the
 * keyguard, dismiss it, go full screen, keep the screen on and draw transparently.
 */
package com.garnenex.dm.ui.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.common.util.StringUtils;
import com.garvimex.uscellular.android.R;

public class NativeLockScreenOverlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyTheme(this);
        setContentView(R.layout.native_lock);
        findViewById(R.id.native_lock_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP only triggers performClick; every other action, including the
                // ACTION_DOWN that starts any touch, calls finish().
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }else {
                    finish();
                }
                // Returning false leaves the event unconsumed, so the container's own touch
                // handling still runs.
                return false;
            }
        });

        TextView messageHolder = (TextView) findViewById(R.id.native_lock_message_holder);

        String message = getIntent().getStringExtra("lock_message");
        // A missing or empty extra leaves the holder blank instead of showing the layout's default
        // text.
        if (StringUtils.notEmpty(message)) {
            messageHolder.setText(message);
        }else{
            messageHolder.setText("");
        }
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        // The flags are added once the window is attached. FLAG_SHOW_WHEN_LOCKED draws over the
        // keyguard, FLAG_DISMISS_KEYGUARD dismisses an insecure one, and FLAG_KEEP_SCREEN_ON keeps
        // the display awake while the overlay is shown.
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A transparent pixel format lets the parts of the layout without content show what lies
        // beneath.
        window.setFormat(PixelFormat.TRANSPARENT);

        super.onAttachedToWindow();
    }


}
