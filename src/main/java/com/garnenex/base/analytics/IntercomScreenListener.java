/*
 * Logs each screen name that passes StringUtils.notEmpty to Intercom as an event text prefixed
 * with "Screen viewed: ".
 */
package com.garnenex.base.analytics;

import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.StringUtils;
import com.garnenex.lean.intercom.IntercomGateway;

public final class IntercomScreenListener implements ScreenListener {
    @Override
    public final void trackScreen(String screenName) {
        if (StringUtils.notEmpty(screenName)) {
            try {
                IntercomGateway.getInstance().logEvent("Screen viewed: " + screenName);
            } catch (IntercomGateway.UninitializedException e) {
                // An uninitialized gateway is reported to CrashReporter instead of being rethrown,
                // so screen tracking does not fail the caller.
                CrashReporter.getInstance().logException(e);
            }
        }
    }
}
