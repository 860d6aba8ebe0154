package com.garnenex.base.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends the local broadcast "com.garnenex.FEATURE_CHANGED_EVENT" that the feature listeners
 * registered at start-up receive.
 */
public final class DefaultFeatureChangeNotifier implements FeatureChangeNotifier {
    private final Context context;

    public DefaultFeatureChangeNotifier(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void notifyFeaturesChanged() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.garnenex.FEATURE_CHANGED_EVENT"));
    }
}
