/*
 * Message source that returns GlUtils.getProgramInfoLog for the stored value each time get is
 * called, so creating it performs no query.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Supplier;

final class ProgramLogSupplier implements Supplier {

    private final int value;

    private ProgramLogSupplier(int value) {
        this.value = value;
    }

    public static Supplier of(int value) {
        return new ProgramLogSupplier(value);
    }

    @Override
    public final Object get() {
        return GlUtils.getProgramInfoLog(value);
    }
}
