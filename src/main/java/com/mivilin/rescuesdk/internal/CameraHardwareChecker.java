package com.mivilin.rescuesdk.internal;

import android.hardware.Camera;

/**
 * Probes camera 0 by opening and at once releasing it; synchronized so probes do not collide.
 */
public class CameraHardwareChecker implements CameraBusyChecker {

    // The camera counts as busy when it cannot be opened.
    @Override
    public synchronized boolean isBusy() {
        try {
            Camera camera = Camera.open(0);
            camera.release();
            return false;
        } catch (Exception e) {
            return true;
        }
    }
}
