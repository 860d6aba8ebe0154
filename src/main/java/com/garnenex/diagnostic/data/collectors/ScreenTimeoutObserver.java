/*
 * Fires its callback when the screen-off timeout system setting changes, by giving
 * SettingsObserverTrigger that single URI to watch, including its descendants.
 */
package com.garnenex.diagnostic.data.collectors;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

import com.garnenex.common.util.Callback;

public final class ScreenTimeoutObserver extends SettingsObserverTrigger {
    private static final Uri[] uris = new Uri[]{
            Uri.withAppendedPath(Settings.System.CONTENT_URI, "screen_off_timeout")
    };

    public ScreenTimeoutObserver(ContentResolver resolver, Callback<Void> callback) {
        super(resolver, callback);
    }

    @Override
    protected final Uri[] getUris() {
        return uris;
    }
}
