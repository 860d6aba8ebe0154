/*
 * Single-method callback that receives a string message.
 */
package com.mivilin.rescuesdk.internal;

public interface MessageCallback {
    void onMessage(String message);
}
