/*
 * Carries the uptime in milliseconds and converts it to whole days for
 * RebootContextualTipFragment.
 */
package com.garnenex.contextualtips.data.model;

/**
 * Contextual Tip that displays the number of days since the last reboot.
 */
public class RebootContextualTip implements ContextualTip {

    private final long millisSinceBoot;

    public RebootContextualTip(long millisSinceBoot) {
        this.millisSinceBoot = millisSinceBoot;
    }

    /**
     * @return the time since the last reboot, in milliseconds.
     */
    public long getMillisSinceBoot() {
        return millisSinceBoot;
    }

    /**
     * @return the number of days since the last reboot.
     */
    public int getDaysSinceBoot() {
        // Integer division truncates, so 36 hours (129,600,000 ms) gives 1 day.
        return (int) (millisSinceBoot / 86400000L);
    }

}
