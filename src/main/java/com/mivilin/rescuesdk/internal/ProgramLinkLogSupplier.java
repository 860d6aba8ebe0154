/*
 * Defers glGetProgramInfoLog for the program until get runs, so ProgramLinker's link check queries
 * the log only after linking failed.
 */
package com.mivilin.rescuesdk.internal;

import android.opengl.GLES20;

import com.annimon.stream.function.Supplier;

final class ProgramLinkLogSupplier implements Supplier {

    private final int programId;

    private ProgramLinkLogSupplier(int programId) {
        this.programId = programId;
    }

    public static Supplier of(int programId) {
        return new ProgramLinkLogSupplier(programId);
    }

    @Override
    public final Object get() {
        return GLES20.glGetProgramInfoLog(programId);
    }
}
