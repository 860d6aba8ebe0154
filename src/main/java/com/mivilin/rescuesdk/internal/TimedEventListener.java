/*
 * Receives timed callbacks about state changes, frame events with two or three extra values, and
 * received or sent byte counts.
 */
package com.mivilin.rescuesdk.internal;

public interface TimedEventListener {
    void onStateChange(int newState, int subStatus);

    void onFrame(int eventType, int valueA, int valueB);

    void onFrameDetailed(int eventType, int index, int valueA, int valueB, int frameId);

    void onReceived(int bytes, int compressedCount);

    void onSent(int bytes, int compressedCount);
}
