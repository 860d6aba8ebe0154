/*
 * Broadcast trigger for the "com.garnenex.APP_INVENTORY_FINISHED" action. It gives
 * BroadcastTrigger that single action, selects local broadcasts, and forwards the context and
 * callback to the base constructor.
 */
package com.garnenex.protection.receiver;

import android.content.Context;

import com.garnenex.common.util.Callback;
import com.garnenex.diagnostic.data.collectors.BroadcastTrigger;

public final class AppInventoryReceiver extends BroadcastTrigger {

    public AppInventoryReceiver(Context context, Callback<Void> action) {
        super(context, action);
    }

    /**
     * One shared array, returned by every getActions call.
     */
    private static final String[] actions = new String[] { "com.garnenex.APP_INVENTORY_FINISHED" };

    @Override
    protected String[] getActions() {
        return actions;
    }

    @Override
    protected boolean usesLocalBroadcast() {
        return true;
    }
}
