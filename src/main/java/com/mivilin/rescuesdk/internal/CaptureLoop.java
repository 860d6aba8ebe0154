/*
 * Control contract for a capture loop: callback registration, availability, start, pause, stop and
 * target selection by capability flags. CaptureController implements it.
 */
package com.mivilin.rescuesdk.internal;

import java.util.Set;

public interface CaptureLoop {

    public static interface CaptureCallback {

        void onCaptured();
    }


    public abstract void setCallback(CaptureLoop.CaptureCallback callback);

    public abstract boolean isAvailable();

    public abstract void pause();

    public abstract void setTargets(Set<CapabilityFlag> flags);

    public abstract void start();

    public abstract void stop();
}
