/*
 * Builds a new GL program from the given sources on each produceValue call: it creates the
 * program, compiles and attaches both shaders, links, checks the link status, then leaves the
 * program in use with its rgb_tex sampler bound to texture unit 4.
 */
package com.mivilin.rescuesdk.internal;

import android.opengl.GLES20;

class SingleTextureProgramLinker extends AbstractDispatcher {

    private final String vertexSource;
    private final String fragmentSource;

    SingleTextureProgramLinker(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    @Override
    public int produceValue() {
        int programHandle = GLES20.glCreateProgram();
        ShaderUtils.compileAndAttach(GLES20.GL_VERTEX_SHADER, vertexSource, programHandle);
        ShaderUtils.compileAndAttach(GLES20.GL_FRAGMENT_SHADER, fragmentSource, programHandle);
        GLES20.glLinkProgram(programHandle);

        // Pre-filled with GL_FALSE so a query that writes nothing counts as a failed link.
        int[] linkSuccess = { GLES20.GL_FALSE };
        GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkSuccess, 0);
        ShaderUtils.check(linkSuccess[0] == GLES20.GL_TRUE, ProgramLogSupplier.of(programHandle));

        // glUniform1i sets uniforms on the program in use, so the program has to be made current
        // first.
        GLES20.glUseProgram(programHandle);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "rgb_tex"), 4);
        return programHandle;
    }

}
