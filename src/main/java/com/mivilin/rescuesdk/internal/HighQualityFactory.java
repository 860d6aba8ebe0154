/*
 * Provides the shared, stateless supplier behind VideoQuality.HIGH. Every call to get returns a
 * new HighQualityEvent, so each request produces its own event object.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Supplier;

final class HighQualityFactory implements Supplier {

    private static final HighQualityFactory instance = new HighQualityFactory();

    private HighQualityFactory() {
        // no instances
    }

    public static Supplier getInstance() {
        return instance;
    }

    @Override
    public final Object get() {
        return new HighQualityEvent();
    }
}
