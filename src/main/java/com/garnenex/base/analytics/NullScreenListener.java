package com.garnenex.base.analytics;

import com.garnenex.common.util.StringUtils;

/**
 * Listener that drops every screen, for use when nothing should be tracked.
 */
public final class NullScreenListener implements ScreenListener {
    @Override
    public final void trackScreen(String screenName) {
        if (StringUtils.notEmpty(screenName)) {
            // we don't need to do anything here
        }
    }
}
