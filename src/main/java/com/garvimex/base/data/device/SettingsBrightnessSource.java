/*
 * Reads the brightness mode and level from system settings through the given ContentResolver,
 * returning -1 when the mode is missing and 0 when the level is missing.
 */
package com.garvimex.base.data.device;

import android.content.ContentResolver;
import android.provider.Settings;

public final class SettingsBrightnessSource implements BrightnessSource {

    private ContentResolver resolver;

    public SettingsBrightnessSource(ContentResolver resolver){
        this.resolver = resolver;
    }

    @Override
    public final int getBrightnessMode() {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1);
    }

    @Override
    public final int getBrightness() {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0);
    }
}
