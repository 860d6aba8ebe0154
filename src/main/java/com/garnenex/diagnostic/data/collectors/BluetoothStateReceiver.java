/*
 * Fires its callback whenever the Bluetooth adapter's state changes, by handing that single
 * broadcast action to BroadcastTrigger for registration.
 */
package com.garnenex.diagnostic.data.collectors;

import android.content.Context;

import com.garnenex.common.util.Callback;

public final class BluetoothStateReceiver extends BroadcastTrigger {
    private static final String[] actions = new String[]{
            "android.bluetooth.adapter.action.STATE_CHANGED"
    };

    public BluetoothStateReceiver(Context context, Callback<Void> callback) {
        super(context, callback);
    }

    @Override
    protected final String[] getActions() {
        return actions;
    }
}
