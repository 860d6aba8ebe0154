/*
 * Receives frame, dropped-frame and size figures for a time window, plus resolution changes.
 */
package com.mivilin.rescuesdk.internal;

public interface FrameStatsListener {

    void onFrameStats(long startTime, long endTime, int frameCount, int droppedCount, int size);

    void onResolutionChanged(int width, int height);
}
