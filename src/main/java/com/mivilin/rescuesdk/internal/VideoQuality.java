/*
 * Maps each quality level to a supplier of its event. create returns a new LowQualityEvent,
 * MediumQualityEvent or HighQualityEvent for LOW, MEDIUM or HIGH.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Supplier;

public enum VideoQuality {
    LOW(LowQualityFactory.getInstance()),
    MEDIUM(MediumQualityFactory.getInstance()),
    HIGH(HighQualityFactory.getInstance());

    final Supplier<VideoQualityEvent> factory;

    VideoQuality(Supplier<VideoQualityEvent> factory) {
        this.factory = factory;
    }

    public final VideoQualityEvent create() {
        return factory.get();
    }
}
