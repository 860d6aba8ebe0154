/*
 * Fans each screen-tracking call out to several ScreenListener instances. It calls them one by
 * one, in the order they were passed to the constructor.
 */
package com.garnenex.base.analytics;

import android.support.annotation.NonNull;

public final class CompositeListener implements ScreenListener {
    private ScreenListener listeners[];

    public CompositeListener(@NonNull ScreenListener... listeners) {
        this.listeners = listeners;
    }

    @Override
    public final void trackScreen(String screenName) {
        for (ScreenListener listener : listeners) {
            listener.trackScreen(screenName);
        }
    }
}
