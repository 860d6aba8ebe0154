package com.garvimex.base.data.usage.source;

import android.os.SystemClock;

/** A system clock which uses time of day. */
public final class SystemTimeClock implements Clock {

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public long bootTimeMillis() {
        // Boot time in epoch ms is now minus uptime; shifts if the wall clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
