package com.garnenex.setting.configuration;

import android.content.Context;
import android.net.Uri;

import com.garnenex.base.util.Toaster;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.lean.AnalyticsSource;

/**
 * Provided a {@link Uri} for input, delegates to a {@link Configuration} implementation.
 * Modifies configuration settings based on the incoming {@link Uri}.
 */
public final class ConfigurationSwitcher {
    /**
     * The match is done with endsWith, so any host or prefix is accepted as long as the path ends
     * this way.
     */
    private final String testPath = "/testAnalytics";

    private ConfigurationTypeStore typeStore;
    private Configuration configuration;
    private Context context;

    public ConfigurationSwitcher(final PreferenceHelper preferences,
                                 final Context context) {
        this.typeStore = new ConfigurationTypeStore(preferences);

        this.context = context;

        /* Set configuration to whatever was configured most recently */
        if (typeStore.getType().equals("developer")) {
            configuration = new DeveloperConfiguration(new AnalyticsSource(this.context), new Toaster(this.context));
        } else {
            configuration = new DefaultConfiguration();
        }
    }

    /**
     * Handle the receipt of the incoming {@link Uri}. Always override the type of configuration with
     * detection match, but do not override for no detection match.
     *
     * @param data The {@link Uri} to handle
     */
    public final void handleUri(final Uri data) {
        // A URI that does not match leaves the current configuration unchanged. It does not reset
        // to the default.
        if (data != null && data.getPath() != null && data.getPath().endsWith(testPath)) {
            typeStore.setType("developer");
            configuration = new DeveloperConfiguration(new AnalyticsSource(this.context), new Toaster(this.context));
            // activate() runs only when switching through a URI, not when the developer type is
            // restored in the constructor, so the toast is not shown again on startup.
            configuration.activate();
        }
    }

    public final String getApiKey() {
        return configuration.getApiKey();
    }
}
