package com.mivilin.rescuesdk.internal;

import android.opengl.GLES20;

/**
 * Supplies the info log of the captured program handle when asked, so the GL query runs only on
 * demand.
 */
final class GlesProgramLogSupplier implements com.annimon.stream.function.Supplier {
    private final int arg$1;

    private GlesProgramLogSupplier(int arg$1) {
        this.arg$1 = arg$1;
    }

    public static com.annimon.stream.function.Supplier create(int arg$1) {
        return new GlesProgramLogSupplier(arg$1);
    }

    @Override
    public final Object get() {
        return GLES20.glGetProgramInfoLog(this.arg$1);
    }
}
