/*
 * Builds the GL program for sampling three planes. It compiles and attaches both shaders, links,
 * checks the link status, makes the program current, binds the samplers y_tex, u_tex and v_tex to
 * texture units 0, 1 and 2, and returns the program id. Compile, link and GL errors surface as a
 * RuntimeException from ShaderUtils.
 */
package com.mivilin.rescuesdk.internal;

import android.opengl.GLES20;

class ProgramLinker extends AbstractDispatcher {

    final String vertexSource;
    final String fragmentSource;

    ProgramLinker(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    @Override
    public int produceValue() {

        // create a new program
        int programId = GLES20.glCreateProgram();

        // compile vertex shader
        ShaderUtils.compileAndAttach(GLES20.GL_VERTEX_SHADER, vertexSource, programId);

        // compile fragment shader
        ShaderUtils.compileAndAttach(GLES20.GL_FRAGMENT_SHADER, fragmentSource, programId);

        // link program
        GLES20.glLinkProgram(programId);

        // check for linker errors
        final int linkStatus[] = new int[1];
        linkStatus[0] = 0;
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A failed link throws here, with the program's info log as the message, before the
        // program is made current.
        ShaderUtils.check(linkStatus[0] == GLES20.GL_TRUE, ProgramLinkLogSupplier.of(programId));

        // use program
        GLES20.glUseProgram(programId);

        // set texture samplers
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "y_tex"), 0);
        // glUniform1i acts on the current program, so glUseProgram must come before these calls. A
        // sampler name missing from the shaders gets location -1, which GL ignores.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "u_tex"), 1);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "v_tex"), 2);

        return programId;
    }
}
