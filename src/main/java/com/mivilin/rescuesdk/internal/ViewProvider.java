/*
 * Supplies a list of Android View objects to its caller.
 */
package com.mivilin.rescuesdk.internal;

import android.view.View;

import java.util.List;

public interface ViewProvider {
    List<View> getViews();
}
