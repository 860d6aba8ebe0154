/*
 * Persists the product id in preferences under "product_id" and reads it back. When nothing is
 * stored, it falls back to a value derived from the package name.
 */
package com.garnenex.base.analytics;

import android.content.Context;

import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.lean.AnalyticsHelper;

public final class ProductIdStore {

    private Context context;

    public ProductIdStore(Context context) {
        // Keeping the application context instead of the caller's context stops the store from
        // holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    public final void setProductId(String productId) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        preferenceHelper.setString("product_id", productId);
        // AnalyticsHelper.initializeAnalytics runs only after the write, so the new id is already
        // stored when it runs.
        AnalyticsHelper.initializeAnalytics(context);
    }

    public final String getProductId() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String defaultValue = context.getPackageName();
        // Example: package x.y.app yields x.y.app.android, while a package name that already
        // contains ".android" anywhere is kept unchanged.
        if (!defaultValue.contains(".android")) {
            defaultValue = defaultValue + ".android";
        }

        return preferenceHelper.getString("product_id", defaultValue);
    }
}
