package com.garnenex.common.util;

/**
 * Simple data container for a timing result.
 * Facilitates conversions from nanoseconds to
 * human-intuitive default which is milliseconds.
 */
public class
ElapsedTime {

    private final long nanos;

    public ElapsedTime(long nanos)
    {
        this.nanos = nanos;
    }


    public long
    toNano()
    {
        return nanos;
    }


    public double
    toMillis()
    {
        // For example, 2500000 nanoseconds gives 2.5 milliseconds.
        return (double)nanos / 1000000.0;
    }
}
