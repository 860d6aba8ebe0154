package com.mivilin.rescuesdk.internal;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.annimon.stream.Stream;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.mivilin.rescuesdk.api.ext.CameraStreamView;
import com.mivilin.rescuesdk.internal.streaming.renderer.CustomGLSurfaceView;
import com.mivilin.rescuesdk.internal.streaming.whiteboard.AdvancedWhiteBoardAndDrawingCanvasView;
import com.mivilin.rescuesdk.resources.ui.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The parts of a CameraStreamView the streaming session draws into: the GL surface renders the
 * video, the whiteboard canvas shows the technician's drawings. A new stream size goes to the
 * scalers of both views, so the drawings stay on the video.
 */
public class CameraStreamPresenter implements StreamViewHolder {

    private final AdvancedWhiteBoardAndDrawingCanvasView canvas;
    private final CustomGLSurfaceView surface;
    private final FrameRenderer renderer;

    @Inject
    public CameraStreamPresenter(@Assisted CameraStreamView view) {
        canvas = (AdvancedWhiteBoardAndDrawingCanvasView) view.findViewById(R.id.whiteBoardCanvas);
        surface = (CustomGLSurfaceView) view.findViewById(R.id.glSurfaceView);
        renderer = new FrameRenderer(this);
        surface.setRenderer(renderer);
    }

    @Override
    public ZoomController getRenderer() {
        return renderer;
    }

    @Override
    public WhiteboardListener getCanvasView() {
        return canvas;
    }

    @Override
    public ShapeSink getCanvas() {
        return canvas;
    }

    void onStreamSizeChanged(int width, int height) {
        Stream.of(Arrays.<ViewScalerProvider>asList(canvas, surface))
                .map(ViewScalerProvider::getScaler)
                .forEach(SessionConsumer.create(width, height));
    }

    static void notifySizeChanged(int width, int height, ViewScaler scaler) {
        scaler.setStreamSize(width, height);
    }

    /**
     * Draws the latest I420 frame on the GL surface. Frames arrive on the media thread and are
     * copied; the GL thread draws the latest copy. The zoom is the fade of the stream lock: 0
     * shows the picture, 1 fades it out.
     */
    static class FrameRenderer implements ZoomController, StreamRenderer {

        private static final String VERTEX_SHADER =
                "uniform mat4 mvp;\n"
                + "attribute vec4 position;\n"
                + "attribute vec2 tex_coord;\n"
                + "varying vec2 uv;\n"
                + "void main() {\n"
                + "  gl_Position = mvp * position;\n"
                + "  uv = tex_coord;\n"
                + "}\n";

        private static final String FRAGMENT_SHADER =
                "precision mediump float;\n"
                + "varying vec2 uv;\n"
                + "uniform sampler2D y_tex;\n"
                + "uniform sampler2D u_tex;\n"
                + "uniform sampler2D v_tex;\n"
                + "uniform float fade;\n"
                + "void main() {\n"
                + "  float y = texture2D(y_tex, uv).r;\n"
                + "  float u = texture2D(u_tex, uv).r - 0.5;\n"
                + "  float v = texture2D(v_tex, uv).r - 0.5;\n"
                + "  vec3 rgb = vec3(y + 1.403 * v, y - 0.344 * u - 0.714 * v, y + 1.770 * u);\n"
                + "  gl_FragColor = vec4(rgb * (1.0 - fade), 1.0);\n"
                + "}\n";

        /**
         * A full-screen quad as a triangle strip, each vertex x, y, u, v; the texture's first row
         * is the top of the picture.
         */
        private static final float[] QUAD = {
                -1f, -1f, 0f, 1f,
                1f, -1f, 1f, 1f,
                -1f, 1f, 0f, 0f,
                1f, 1f, 1f, 0f,
        };

        private final CameraStreamPresenter presenter;
        private final FloatBuffer quad;
        private final float[] mvp = new float[16];
        private final int[] textures = new int[3];
        private VideoFrames.Frame frame;
        private boolean frameChanged;
        private volatile float zoom;
        private int program;

        FrameRenderer(CameraStreamPresenter presenter) {
            this.presenter = presenter;
            quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            quad.put(QUAD).position(0);
            Matrix.setIdentityM(mvp, 0);
        }

        @Override
        public void onSizeChanged(int width, int height) {
            presenter.onStreamSizeChanged(width, height);
        }

        @Override
        public void onFrame(VideoFrames.Frame source) {
            synchronized (this) {
                if (frame == null || !frame.isCompatibleWith(source)) {
                    frame = new VideoFrames.Frame(source.width, source.height, source.strides.clone(), null);
                }
                frame.copyFrom(source);
                frameChanged = true;
            }
            presenter.surface.requestRender();
        }

        @Override
        public void setZoom(float zoom) {
            this.zoom = zoom;
            presenter.surface.requestRender();
        }

        @Override
        public float getZoom() {
            return zoom;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            program = new ProgramLinker(VERTEX_SHADER, FRAGMENT_SHADER).produceValue();
            GLES20.glGenTextures(3, textures, 0);
            for (int i = 0; i < 3; i++) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            }
            synchronized (this) {
                // The new context has empty textures, so the held frame is uploaded again.
                frameChanged = frame != null;
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            synchronized (this) {
                if (frame == null || frame.planes == null) {
                    return;
                }
                if (frameChanged) {
                    upload(frame);
                    frameChanged = false;
                }
            }
            GLES20.glUseProgram(program);
            for (int i = 0; i < 3; i++) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            }
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "mvp"), 1, false, mvp, 0);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "fade"), zoom);
            int position = GLES20.glGetAttribLocation(program, "position");
            int texCoord = GLES20.glGetAttribLocation(program, "tex_coord");
            quad.position(0);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
            GLES20.glEnableVertexAttribArray(position);
            quad.position(2);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(position);
            GLES20.glDisableVertexAttribArray(texCoord);
        }

        /**
         * Uploads the Y, U and V planes as luminance textures; rows longer than the plane's width
         * are packed first, since GLES 2 cannot skip row padding.
         */
        private void upload(VideoFrames.Frame frame) {
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            for (int i = 0; i < 3; i++) {
                int width = i == 0 ? frame.width : (frame.width + 1) / 2;
                int height = i == 0 ? frame.height : (frame.height + 1) / 2;
                ByteBuffer plane = packRows(frame.planes[i], frame.strides[i], width, height);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                        GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
            }
        }

        private static ByteBuffer packRows(ByteBuffer plane, int stride, int width, int height) {
            ByteBuffer source = plane.duplicate();
            source.rewind();
            if (stride == width) {
                return source;
            }
            ByteBuffer packed = ByteBuffer.allocateDirect(width * height);
            for (int row = 0; row < height; row++) {
                source.limit(row * stride + width).position(row * stride);
                packed.put(source);
            }
            packed.flip();
            return packed;
        }

        @Override
        public void setTransform(float[] mvp) {
            System.arraycopy(mvp, 0, this.mvp, 0, 16);
        }

        @Override
        public void resetTransform() {
            Matrix.setIdentityM(mvp, 0);
        }
    }
}
