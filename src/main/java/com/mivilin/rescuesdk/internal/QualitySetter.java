/*
 * Consumer that applies one fixed QualityLevel to each listener it is given; QualityAware uses it
 * to push a new level to its delegates. Anything that is not a ScreenTransformer causes a
 * ClassCastException.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Consumer;

final class QualitySetter implements Consumer {

    private final QualityLevel quality;

    private QualitySetter(QualityLevel level) {
        quality = level;
    }

    public static Consumer of(QualityLevel level) {
        return new QualitySetter(level);
    }

    @Override
    public final void accept(Object listener) {
        ((ScreenTransformer)listener).setSource(quality);
    }
}
