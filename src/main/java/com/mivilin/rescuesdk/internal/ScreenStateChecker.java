/*
 * Exposes two boolean state queries, isStopped and isReady.
 */
package com.mivilin.rescuesdk.internal;

public interface ScreenStateChecker {

    boolean isStopped();

    boolean isReady();
}
