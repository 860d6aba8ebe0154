/*
 * Reports whether the device is currently in a telephone call.
 */
package com.mivilin.rescuesdk.internal;

public interface CallStateChecker {

    boolean isInCall();
}
