package com.garnenex.setting.configuration;

/**
 * An encapsulation for a simple configuration abstraction. Allows for configuration of a single
 * API key.
 */
public interface Configuration {
    /**
     * This returns the analytics API key for the configuration that is currently active.
     */
    String getApiKey();

    /**
     * This applies the configuration. It may have visible side effects.
     */
    void activate();
}
