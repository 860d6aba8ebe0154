/*
 * Hands out the event tracker, rerunning the full analytics initialization on every getAnalytics
 * call so consent and registration are checked each time.
 */
package com.garnenex.lean;

import android.content.Context;

public final class AnalyticsSource {

    private final Context context;

    public AnalyticsSource(Context context) {
        this.context = context;
    }

    public AnalyticsTracker getAnalytics() {
        AnalyticsHelper.initializeAnalytics(context);
        return AnalyticsHelper.getAnalyticsTracker(context);
    }

}
