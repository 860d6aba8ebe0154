/*
 * GL helpers that compile a shader, attach it to a program and fail with a RuntimeException. The
 * exception's message comes from a supplier that is evaluated only on failure.
 */
package com.mivilin.rescuesdk.internal;

import android.opengl.GLES20;

import com.annimon.stream.function.Supplier;

public class ShaderUtils {

    public static void compileAndAttach(int type, String source, int program) {
        int compileStatus[] = new int[1];
        int shaderId = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shaderId, source);
        GLES20.glCompileShader(shaderId);
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        check(compileStatus[0] == GLES20.GL_TRUE, ShaderLogSupplier.of(shaderId, source));
        GLES20.glAttachShader(program, shaderId);
        // Deleting after attach only marks the shader for deletion; GL frees it once no program
        // holds it, so the program keeps it.
        GLES20.glDeleteShader(shaderId);
        checkGlError();
    }

    static void check(boolean condition, Supplier<String> messageSupplier) {
        if (!condition) {
            throw new RuntimeException(messageSupplier.get());
        }
    }

    static void checkGlError() {
        // glGetError returns one error flag per call, so only one pending error is checked here.
        int err = GLES20.glGetError();
        check(err == GLES20.GL_NO_ERROR, GlErrorSupplier.of(err));
    }
}
