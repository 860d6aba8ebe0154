/*
 * Provides the shared, stateless supplier behind VideoQuality.LOW. Every call to get returns a new
 * LowQualityEvent.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Supplier;

final class LowQualityFactory implements Supplier {

    private static final LowQualityFactory instance = new LowQualityFactory();

    private LowQualityFactory() {
        // no instances
    }

    public static Supplier getInstance() {
        return instance;
    }

    @Override
    public final Object get() {
        return new LowQualityEvent();
    }
}
