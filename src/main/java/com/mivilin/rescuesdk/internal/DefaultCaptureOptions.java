package com.mivilin.rescuesdk.internal;

/**
 * A state checker that always reports stopped and never ready.
 */
public class DefaultCaptureOptions implements ScreenStateChecker {
    @Override
    public boolean isStopped() {
        return true;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
