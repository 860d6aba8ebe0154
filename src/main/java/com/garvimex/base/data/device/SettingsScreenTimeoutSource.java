/*
 * Reads the screen-off timeout in milliseconds from system settings, returning 15000, that is 15
 * seconds, when the setting is missing.
 */
package com.garvimex.base.data.device;

import android.content.ContentResolver;
import android.provider.Settings;

public final class SettingsScreenTimeoutSource implements ScreenTimeoutSource {

    private ContentResolver resolver;

    public SettingsScreenTimeoutSource(ContentResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public final long getScreenTimeout() {
        return Settings.System.getLong(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 15000L);
    }
}
