/*
 * Supplies a GL program's info log on demand: the handle is captured at creation and the log is
 * read only when get runs, which needs a current GL context.
 */
package com.mivilin.rescuesdk.internal;

import android.opengl.GLES20;

final class GlesProgramLogSupplier implements com.annimon.stream.function.Supplier {
    private final int program;

    private GlesProgramLogSupplier(int program) {
        this.program = program;
    }

    public static com.annimon.stream.function.Supplier create(int program) {
        return new GlesProgramLogSupplier(program);
    }

    @Override
    public final Object get() {
        return GLES20.glGetProgramInfoLog(this.program);
    }
}
