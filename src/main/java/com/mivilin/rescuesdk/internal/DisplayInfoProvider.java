package com.mivilin.rescuesdk.internal;

/**
 * Provides information about the display.
 */
public interface DisplayInfoProvider {

    /**
     * Returns {@link DisplayInfo}.
     *
     * @return {@link DisplayInfo}.
     */
    DisplayInfo getDisplayInfo();

}
