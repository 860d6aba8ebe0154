/*
 * Builds the "GLES20 error: " message with the decimal code only when get is called, so
 * checkGlError formats text only when an error is present.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Supplier;

final class GlErrorSupplier implements Supplier {

    private final int error;

    private GlErrorSupplier(int error) {
        this.error = error;
    }

    public static Supplier of(int error) {
        return new GlErrorSupplier(error);
    }

    @Override
    public final Object get() {
        return (new StringBuilder()).append("GLES20 error: ").append(error).toString();
    }
}
