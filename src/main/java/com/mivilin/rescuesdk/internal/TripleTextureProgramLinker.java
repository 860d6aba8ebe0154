/*
 * Follows the same build sequence as the single-texture linker, but after linking it binds three
 * samplers: rgb_tex to unit 0, blurred_tex to unit 1 and mask_tex to unit 2. Each call creates a
 * new program and leaves it in use when produceValue returns.
 */
package com.mivilin.rescuesdk.internal;

import android.opengl.GLES20;

class TripleTextureProgramLinker extends AbstractDispatcher {

    private final String vertexSource;
    private final String fragmentSource;

    TripleTextureProgramLinker(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    @Override
    public int produceValue() {
        int programHandle = GLES20.glCreateProgram();
        ShaderUtils.compileAndAttach(GLES20.GL_VERTEX_SHADER, vertexSource, programHandle);
        ShaderUtils.compileAndAttach(GLES20.GL_FRAGMENT_SHADER, fragmentSource, programHandle);
        GLES20.glLinkProgram(programHandle);

        int[] linkSuccess = { GLES20.GL_FALSE };
        GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkSuccess, 0);
        // Passes a supplier that reads the program's info log when get is called, rather than the
        // log text itself.
        ShaderUtils.check(linkSuccess[0] == GLES20.GL_TRUE, GlesProgramLogSupplier.create(programHandle));

        // glUniform1i sets uniforms on the program in use, so the program has to be made current
        // before the samplers are set.
        GLES20.glUseProgram(programHandle);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "rgb_tex"), 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "blurred_tex"), 1);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "mask_tex"), 2);

        return programHandle;
    }

}
