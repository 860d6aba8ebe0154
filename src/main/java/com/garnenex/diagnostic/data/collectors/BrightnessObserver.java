/*
 * Fires its callback when the screen brightness or its brightness mode changes. It gives
 * SettingsObserverTrigger the two system-setting URIs to observe, and descendants of each URI are
 * watched as well.
 */
package com.garnenex.diagnostic.data.collectors;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

import com.garnenex.common.util.Callback;

public final class BrightnessObserver extends SettingsObserverTrigger {
    private static final Uri[] uris = new Uri[]{
            Uri.withAppendedPath(Settings.System.CONTENT_URI, "screen_brightness_mode"),
            Uri.withAppendedPath(Settings.System.CONTENT_URI, "screen_brightness")
    };

    public BrightnessObserver(ContentResolver resolver, Callback<Void> callback) {
        super(resolver, callback);
    }

    @Override
    protected final Uri[] getUris() {
        return uris;
    }
}
