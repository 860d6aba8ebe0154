package com.garnenex.setting.configuration;

import com.garnenex.common.helper.PreferenceHelper;

/**
 * Convenient type-level access to switchable configuration values. Relies on a {@link PreferenceHelper}
 * as a single source and access point of type persistence.
 */
final class ConfigurationTypeStore {
    /**
     * This preference key holds the configuration type across app restarts. Its only value written
     * in this package is "developer".
     */
    private final String typeKey = "specialized_configuration_type";

    private PreferenceHelper preferences;

    /**
     * Constructor.
     *
     * @param preferences A {@link PreferenceHelper} through which property access is performed
     */
    ConfigurationTypeStore(final PreferenceHelper preferences) {
        this.preferences = preferences;
    }

    /**
     * Set the value of the underlying type property.
     *
     * @param type The type to set it to
     */
    final void setType(final String type) {
        // This writes through PreferenceHelper, so every ConfigurationSwitcher sharing those
        // preferences sees the change.
        preferences.setString(typeKey, type);
    }

    /**
     * Return the persisted type value exactly--no check or manipulation is performed.
     *
     * @return The exact value for the type of the property
     */
    final String getType() {
        // Callers compare the result with equals, so this must not be null.
        return preferences.getString(typeKey);
    }
}
