/*
 * Fires its callback when the set of enabled location providers changes, by handing that single
 * broadcast action to BroadcastTrigger.
 */
package com.garnenex.diagnostic.data.collectors;

import android.content.Context;

import com.garnenex.common.util.Callback;

public final class LocationProvidersReceiver extends BroadcastTrigger {
    private static final String[] actions = new String[]{
            "android.location.PROVIDERS_CHANGED"
    };

    public LocationProvidersReceiver(Context context, Callback<Void> callback) {
        super(context, callback);
    }

    @Override
    protected final String[] getActions() {
        return actions;
    }
}
