/*
 * Contract for a screen with a Toolbar that hosts a content view and reports user interaction to a
 * listener.
 */
package com.garnenex.nativeclaims.ui.view;

import android.support.v7.widget.Toolbar;
import android.view.View;

public interface ToolbarView {
    void setContentView(final View view);

    Toolbar getToolbar();

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {
        void onInteraction();
    }
}
