/*
 * Holds a start, an end and an interval as final longs, with no checks on their values.
 */
package com.garvimex.diagnostic.data.model;

public final class TimeWindow {

    public final long start;
    public final long end;
    public final long interval;

    public TimeWindow(long start, long end, long interval) {
        this.start = start;
        this.end = end;
        this.interval = interval;
    }

}
