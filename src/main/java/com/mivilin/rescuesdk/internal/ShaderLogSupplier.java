/*
 * Builds a shader failure message from glGetShaderInfoLog plus the source. compileAndAttach passes
 * it to check, which calls get only when compilation failed, so the log query and concatenation
 * happen only then.
 */
package com.mivilin.rescuesdk.internal;

import android.opengl.GLES20;

import com.annimon.stream.function.Supplier;

final class ShaderLogSupplier implements Supplier {

    private final int shaderId;
    private final String source;

    private ShaderLogSupplier(int shaderId, String source) {
        this.shaderId = shaderId;
        this.source = source;
    }

    public static Supplier of(int shaderId, String source) {
        return new ShaderLogSupplier(shaderId, source);
    }

    @Override
    public final Object get() {
        return GLES20.glGetShaderInfoLog(shaderId) + ", source: " + source;
    }
}
