/*
 * Hands each received broadcast to ConnectivityJob by scheduling it. That job replaces its pending
 * request, so a burst of broadcasts leaves one pending run.
 */
package com.garnenex.dm.receiver;

import android.content.Context;
import android.content.Intent;

import com.garnenex.base.receiver.RegisteredReceiver;
import com.garnenex.dm.service.ConnectivityJob;

public class ConnectivityReceiver extends RegisteredReceiver {

    @Override
    public final void onRegisteredReceive(Context context, Intent intent) {
        ConnectivityJob.schedule();
    }
}
