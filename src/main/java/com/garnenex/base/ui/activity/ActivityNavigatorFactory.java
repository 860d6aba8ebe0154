/*
 * Hands out an ActivityMonitor backed by LaunchNavigator, keeping that package-private class out
 * of callers' sight.
 */
package com.garnenex.base.ui.activity;

import android.content.Context;

import com.garnenex.base.ui.activity.navigation.ActivityMonitor;

public final class ActivityNavigatorFactory {
    public static ActivityMonitor create(final Context context) {
        return new LaunchNavigator(context);
    }
}
