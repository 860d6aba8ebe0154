/*
 * Broadcast trigger for the "com.garnenex.ALERT_CHANGED_EVENT" action. It hands BroadcastTrigger
 * that single action, asks for local broadcasts, and passes the context and callback to the base
 * constructor.
 */
package com.garnenex.protection.receiver;

import android.content.Context;

import com.garnenex.common.util.Callback;
import com.garnenex.diagnostic.data.collectors.BroadcastTrigger;

public final class AlertChangedReceiver extends BroadcastTrigger {
    /**
     * One shared array, returned by every getActions call.
     */
    private static final String[] actions = new String[] { "com.garnenex.ALERT_CHANGED_EVENT" };

    public AlertChangedReceiver(Context context, Callback<Void> action) {
        super(context, action);
    }

    @Override
    protected String[] getActions() {
        return actions;
    }

    @Override
    protected boolean usesLocalBroadcast() {
        return true;
    }
}
