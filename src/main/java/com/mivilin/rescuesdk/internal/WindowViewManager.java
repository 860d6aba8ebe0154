/*
 * Adds, relayouts and removes a view with window layout parameters; WhiteboardOverlay manages its
 * overlay window through it.
 */
package com.mivilin.rescuesdk.internal;

import android.view.View;
import android.view.ViewGroup;

public interface WindowViewManager {
    void removeView(View view);

    void addView(View view, ViewGroup.LayoutParams layoutParams);

    void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams);
}
