/*
 * Adapts TimedEventListener callbacks to a FrameStatsListener. State values become resolution
 * notices, and frame events are renumbered into stats types stamped with timestamps from the
 * clock. Interval timing is kept in lastTimestamp, which resets whenever stats type 0 is emitted.
 */
package com.mivilin.rescuesdk.internal;

public class TimedFrameEventEmitter implements TimedEventListener {
    private final FrameStatsListener sink;
    private TimestampSource clock;
    /**
     * Start of the current interval. It stays 0 until the first type-0 emission.
     */
    private long lastTimestamp;

    public TimedFrameEventEmitter(FrameStatsListener sink, TimestampSource clock) {
        this.sink = sink;
        this.clock = clock;
    }

    @Override
    public void onStateChange(int newState, int subStatus) {
        // The listener uses the inverted state value.
        if (newState == 1) {
            sink.onResolutionChanged(0, subStatus);
        } else if (newState == 0) {
            sink.onResolutionChanged(1, subStatus);
        }
    }

    @Override
    public void onReceived(int bytes, int compressedCount) {
        // The byte count is passed in as the state, so only the values 0 and 1 reach the sink.
        // onSent works the same way.
        onStateChange(bytes, compressedCount);
    }

    @Override
    public void onSent(int bytes, int compressedCount) {
        onStateChange(bytes, compressedCount);
    }

    @Override
    public void onFrameDetailed(int eventType, int index, int valueA, int valueB, int frameId) {
        // Event types map to stats types as 0→2, 1→0 and 2→1, and valueA and valueB are passed
        // through. Index and frameId are not used.
        switch (eventType) {
            case 0:
                emit(2, valueA, valueB);
                break;
            case 1:
                emit(0, valueA, valueB);
                break;
            case 2:
                emit(1, valueA, valueB);
                break;
        }
    }

    @Override
    public void onFrame(int eventType, int valueA, int valueB) {
        // Uses the same mapping as onFrameDetailed, but event types 1 and 2 send zeros in place of
        // the values.
        switch (eventType) {
            case 0:
                emit(2, valueA, valueB);
                break;
            case 1:
                emit(0, 0, 0);
                break;
            case 2:
                emit(1, 0, 0);
                break;
        }
    }

    // A stats type of 0 starts a new interval measured from its timestamp.
    private void emit(int statsType, int a, int b) {
        long currentTimestamp = clock.getTimestamp();
        if (statsType == 0) {
            lastTimestamp = currentTimestamp;
        }
        // Example: type 0 at time 100 sends (100, 100), and a later type 2 at time 150 sends (100,
        // 150).
        sink.onFrameStats(lastTimestamp, currentTimestamp, statsType, a, b);
    }
}
