/*
 * A vertical container that inflates the chat screen layout with its toolbar and call button, then
 * lets callers place a content view inside its content frame. Taps on the call button are
 * forwarded to the listener set through setInteractionListener, if there is one.
 */
package com.garnenex.nativeclaims.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garnenex.base.helper.ActivityHelper;
import com.garvimex.uscellular.android.R;

public class BaseChatActivityViewImpl extends LinearLayout implements ToolbarView {

    private ToolbarView.InteractionListener interactionListener;

    public BaseChatActivityViewImpl(@NonNull Context context) {
        super(context);
        ActivityHelper.applyTheme(context);
        inflate(context, R.layout.native_claims_chat_activity, this);

        setOrientation(VERTICAL);

        findViewById(R.id.call_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interactionListener != null) {
                    interactionListener.onInteraction();
                }
            }
        });
    }

    @Override
    public void setContentView(View contentView) {
        // Each call appends another child; earlier content views are not removed.
        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.native_claims_content);
        contentLayout.addView(contentView);
    }

    @Override
    public void setInteractionListener(ToolbarView.InteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public final Toolbar getToolbar() {
        // The toolbar id comes from another library's resource class, so the inflated layout must
        // contain a view with that id.
        return (Toolbar) findViewById(io.intercom.android.sdk.R.id.toolbar);
    }

}
