/*
 * Base for triggers that call back whenever one of a subclass's broadcast actions arrives. The
 * constructor builds an intent filter from getActions. start and stop register and unregister a
 * single receiver with either the local broadcast manager or the context, and a started flag makes
 * repeated calls do nothing.
 */
package com.garnenex.diagnostic.data.collectors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.garnenex.common.util.Callback;

public abstract class BroadcastTrigger extends CallbackReceiver {
    private Context context;
    private IntentFilter filter;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            BroadcastTrigger.this.callback.complete(null);
        }
    };

    private boolean started = false;

    public BroadcastTrigger(Context context, Callback<Void> callback) {
        super(callback);

        this.context = context;
        this.filter = new IntentFilter();

        // getActions runs inside this constructor, before the subclass's own fields are set, so it
        // must not depend on them; the shown subclasses return static arrays.
        String[] actions = this.getActions();
        for (String action : actions) {
            this.filter.addAction(action);
        }
    }

    @Override
    public final void start() {
        if (!this.started) {
            if (this.usesLocalBroadcast()) {
                LocalBroadcastManager.getInstance(this.context).registerReceiver(this.receiver, this.filter);
            } else {
                this.context.registerReceiver(this.receiver, this.filter);
            }

            this.started = true;
        }
    }

    @Override
    public final void stop() {
        if (this.started) {
            if (this.usesLocalBroadcast()) {
                LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.receiver);
            } else {
                this.context.unregisterReceiver(this.receiver);
            }

            this.started = false;
        }
    }

    protected abstract String[] getActions();

    /**
     * Both start and stop read this, so an override must return the same value each time;
     * otherwise stop unregisters from a manager the receiver was never added to.
     */
    protected boolean usesLocalBroadcast() {
        return false;
    }
}
