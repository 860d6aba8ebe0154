/*
 * Callback contract for connection established and connection lost notifications.
 */
package com.mivilin.rescuesdk.internal;

public interface ConnectionCallback {
    void onConnected();

    void onDisconnected();
}
