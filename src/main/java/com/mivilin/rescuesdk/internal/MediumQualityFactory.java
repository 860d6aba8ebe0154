/*
 * Provides the shared, stateless supplier behind VideoQuality.MEDIUM. Every call to get returns a
 * new MediumQualityEvent.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Supplier;

final class MediumQualityFactory implements Supplier {

    private static final MediumQualityFactory instance = new MediumQualityFactory();

    private MediumQualityFactory() {
        // no instances
    }

    public static Supplier getInstance() {
        return instance;
    }

    @Override
    public final Object get() {
        return new MediumQualityEvent();
    }
}
