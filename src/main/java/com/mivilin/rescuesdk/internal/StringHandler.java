/*
 * Callback that receives a string message, as used by MessageChannel subscribers.
 */
package com.mivilin.rescuesdk.internal;

public interface StringHandler {

    void handle(String message);
}
