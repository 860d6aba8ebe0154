package com.garnenex.home.help.provider;

import com.garnenex.home.help.provider.result.TipsSection;

/**
 * Contract for the tips provider. Reads the current tips
 * and returns that state.
 *
 */
public interface TipsProvider {
    /**
     * True when the "tips" feature flag is on.
     */
    boolean isTipsEnabled();

    /**
     * Loads the tips section. This may block for at least the throttle's minimum duration.
     */
    TipsSection getTips();
}
