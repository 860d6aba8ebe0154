// Stand-in for org.webrtc.VideoRenderer, part of WebRTC's Android library (used by the remote-support
// SDK's media engine) that is not checked in and that no registry here serves with this API:
// holds the I420 frame type that video frames extend.
package org.webrtc;

import java.nio.ByteBuffer;

public class VideoRenderer {

    /** A video frame in I420: a Y, a U and a V plane, each with its stride. */
    public static class I420Frame {
        public final int width;
        public final int height;
        public final int rotationDegree;
        public final int[] yuvStrides;
        public final ByteBuffer[] yuvPlanes;
        public final long timestamp;

        public I420Frame(int width, int height, int rotationDegree, int[] yuvStrides, ByteBuffer[] yuvPlanes, long timestamp) {
            this.width = width;
            this.height = height;
            this.rotationDegree = rotationDegree;
            this.yuvStrides = yuvStrides;
            this.yuvPlanes = yuvPlanes;
            this.timestamp = timestamp;
        }
    }
}
