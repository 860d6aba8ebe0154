/*
 * Text message channel: subscribe a string handler and send string messages.
 */
package com.mivilin.rescuesdk.internal;

public interface MessageChannel {

    void subscribe(StringHandler handler);

    void send(String message);
}
