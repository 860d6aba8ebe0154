package com.garnenex.setting.configuration;

import com.garnenex.setting.AppSettings;

/**
 * A simplistic application of {@link Configuration} for no configuration.
 */
final class DefaultConfiguration implements Configuration {
    @Override
    public final String getApiKey() {
        // This is the production key, read from AppSettings. activate() has nothing to do for it.
        return AppSettings.getMixpanelApiKey();
    }

    @Override
    public final void activate() {
        // do nothing
    }
}
