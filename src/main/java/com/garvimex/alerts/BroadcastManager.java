/*
 * Abstracts sending broadcasts and registering or unregistering receivers behind one interface, so
 * callers need not depend on a concrete sender.
 */
package com.garvimex.alerts;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public interface BroadcastManager {

    void sendBroadcast(Intent intent);

    void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter);

    void unregisterReceiver(BroadcastReceiver receiver);
}
