package com.garnenex.dm.callback;

/**
 * Told once when a piece of background work has run its course.
 */
public interface TrackingCallback {

    void onComplete();
}
