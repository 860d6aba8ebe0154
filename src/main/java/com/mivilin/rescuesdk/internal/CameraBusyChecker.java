/*
 * Tells whether the camera is already taken and cannot be started.
 */
package com.mivilin.rescuesdk.internal;

public interface CameraBusyChecker {

    boolean isBusy();
}
