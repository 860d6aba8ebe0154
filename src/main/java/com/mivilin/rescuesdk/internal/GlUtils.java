package com.mivilin.rescuesdk.internal;

import android.opengl.GLES20;

/**
 * GL helpers of the shader programs.
 */
final class GlUtils {

    private GlUtils() {
    }

    /**
     * The info log of a program, read when its link check fails.
     */
    static String getProgramInfoLog(int program) {
        return GLES20.glGetProgramInfoLog(program);
    }
}
