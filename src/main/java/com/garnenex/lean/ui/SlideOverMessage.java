/*
 * Shows a single message from a string resource with a close button, reporting closure through a
 * replaceable Callback that starts as a no-op. A click on the close button and a call to close
 * complete the same callback, which SlideOver uses when a timed message expires.
 */
package com.garnenex.lean.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnenex.common.util.Callback;
import com.garvimex.uscellular.android.R;

@SuppressLint("ViewConstructor")
public class SlideOverMessage extends RelativeLayout {
    private Callback<Void> closeCallback;

    public SlideOverMessage(Context context, int messageStringRes) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.slide_over_message_layout, this);

        Callback<Void> nothing = new Callback<Void>() {
            @Override
            protected void onComplete(Void result) {
            }
        };
        setCloseCallback(nothing);

        TextView question = (TextView) findViewById(R.id.message);
        question.setText(messageStringRes);

        ImageButton closeButton = (ImageButton) findViewById(R.id.enjoyment_close_button);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCallback.complete(null);
            }
        });
    }

    public void setCloseCallback(Callback<Void> callback) {
        this.closeCallback = callback;
    }

    /**
     * Fires the close callback without removing the view; removal is left to the caller, as
     * SlideOver.showContentTimed does.
     */
    public final void close() {
        closeCallback.complete(null);
    }
}
