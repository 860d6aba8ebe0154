/*
 * Single callback through which code reports the screen currently shown.
 */
package com.garnenex.base.analytics;

public interface ScreenListener {

    void trackScreen(String screenName);
}
