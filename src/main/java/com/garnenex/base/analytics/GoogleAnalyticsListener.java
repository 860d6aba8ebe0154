/*
 * Reports screen views to Google Analytics through a Tracker that the constructor builds from
 * AppSettings.getAnalyticsId(). All tracker settings are applied before any trackScreen call, so
 * every hit uses IP anonymization, secure transport and exception reporting, with automatic
 * activity tracking and advertising-id collection off. Each hit also carries the product id read
 * from ProductIdStore.
 */
package com.garnenex.base.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garnenex.common.util.StringUtils;
import com.garnenex.setting.AppSettings;

public final class GoogleAnalyticsListener implements ScreenListener {

    private Context context;
    private Tracker tracker;

    public GoogleAnalyticsListener(Context context) {
        this.context = context;
        String id = AppSettings.getAnalyticsId();
        this.tracker = GoogleAnalytics.getInstance(context).newTracker(id);
        this.tracker.setAnonymizeIp(true);
        this.tracker.enableExceptionReporting(true);
        this.tracker.enableAutoActivityTracking(false);
        this.tracker.enableAdvertisingIdCollection(false);
        this.tracker.setUseSecure(true);
    }

    @Override
    public final void trackScreen(String screenName) {
        // A new ProductIdStore is created on every call, so a product id stored after construction
        // appears on the next hit.
        ProductIdStore productIdStore = new ProductIdStore(context);
        // Screen names rejected by StringUtils.notEmpty send no hit.
        if (tracker != null && StringUtils.notEmpty(screenName)) {
            tracker.set("title", screenName);
            tracker.setScreenName(screenName);
            // custom dimension 1 carries the product id
            tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, productIdStore.getProductId()).build());
        }
    }
}
