/*
 * Forwards adding, relayout and removal of a view straight to an Android WindowManager. This gives
 * WhiteboardOverlay an interface in place of the platform class.
 */
package com.mivilin.rescuesdk.internal;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class WindowManagerViewManager implements WindowViewManager {
    private final WindowManager windowManager;

    public WindowManagerViewManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        // WindowManager throws when the same view is added twice; the overlay's attached flag
        // keeps its calls from doing that.
        this.windowManager.addView(view, layoutParams);
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams) {
        this.windowManager.updateViewLayout(view, layoutParams);
    }

    @Override
    public void removeView(View view) {
        this.windowManager.removeView(view);
    }
}
