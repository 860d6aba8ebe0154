/*
 * Fires its callback when the ringer mode or a stream volume changes. It does this by handing the
 * two broadcast actions to BroadcastTrigger, which registers them and calls back on each one.
 */
package com.garnenex.diagnostic.data.collectors;

import android.content.Context;

import com.garnenex.common.util.Callback;

public final class AudioChangeReceiver extends BroadcastTrigger {
    private static final String[] actions = new String[]{
            "android.media.RINGER_MODE_CHANGED",
            "android.media.VOLUME_CHANGED_ACTION"
    };

    public AudioChangeReceiver(Context context, Callback<Void> callback) {
        super(context, callback);
    }

    @Override
    public final String[] getActions() {
        return actions;
    }
}
