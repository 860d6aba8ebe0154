/*
 * Runs on the provider's executor thread to fetch the raw MediaClientLib. It wraps that library in
 * a proxy that routes later calls through the same executor and stores the proxy in the shared
 * ResultHolder. If the raw provider returns null, it logs and leaves the holder empty, so the
 * waiting caller receives null.
 */
package com.mivilin.rescuesdk.internal;

import android.os.ConditionVariable;

import com.mivilin.mediaclientlibjava.MediaClientLib;

final class ClientLibRunnable implements Runnable {
    private final SerialMediaClientLibProvider provider;
    private final SerialMediaClientLibProvider.ResultHolder holder;
    private final ConditionVariable variable;


    private ClientLibRunnable(SerialMediaClientLibProvider provider, SerialMediaClientLibProvider.ResultHolder holder, ConditionVariable variable) {
        this.provider = provider;
        this.holder = holder;
        this.variable = variable;
    }

    public static Runnable create(SerialMediaClientLibProvider provider, SerialMediaClientLibProvider.ResultHolder holder, ConditionVariable variable) {
        return new ClientLibRunnable(provider, holder, variable);
    }

    @Override
    public final void run() {
        MediaClientLib raw = provider.rawProvider.getMediaClientLib();

        if (raw != null) {
            holder.setValue(SerialMediaClientLibProvider.wrap(raw, MediaClientLib.class, provider.executor, provider.eventDispatcher));
        } else {
            provider.logger.error("Failed to create mediaLib");
        }
        // Opened after either branch, which releases the thread blocked in getMediaClientLib. The
        // holder is written before this point.
        variable.open();
    }
}
