/*
 * Wraps a video frame built on the native side as a WebRTC VideoRenderer.I420Frame, so it can go
 * to code that expects that type. Callers pick the static factory that matches their pixel layout
 * (ARGB, I420 or NV21). Each factory passes its arguments unchanged to a native creator, which
 * returns the finished frame object. Release hands the frame back to the native side through
 * nativeReleaseFrame.
 */
package com.mivilin.mediaclientlibjava;

import java.nio.ByteBuffer;

import org.webrtc.VideoRenderer;

public class IVideoFrame extends VideoRenderer.I420Frame {

    private static native IVideoFrame nativeCreateFromARGB(ByteBuffer buffer, int width, int height, int rotationDegree, long timestamp);

    private static native IVideoFrame nativeCreateFromI420(ByteBuffer buffer,
                                                                  int width, int height, int rotationDegree, int yStride, int uStride, int vStride,
                                                                  int y_offszet, int u_offset, int v_offset, long timestamp);

    private static native IVideoFrame nativeCreateFromNV21(ByteBuffer buffer, int width, int height, int rotationDegree, int yStride, int uvStride, long timestamp);

    private native void nativeReleaseFrame();

    /**
     * Private, so Java code cannot build frames directly and instances come from the native create
     * methods; the arguments go unchanged to I420Frame's constructor.
     */
    private IVideoFrame(int width, int height, int rotationDegree, int[] yuvStrides, ByteBuffer[] yuvPlanes, long nanoTimeStamp) {
        super(width, height, rotationDegree, yuvStrides, yuvPlanes, nanoTimeStamp);
    }

    /**
     * ARGB is a single packed plane, so only the size, rotation and timestamp go with the buffer,
     * with no strides or offsets.
     */
    public static IVideoFrame createFromARGB(ByteBuffer buffer,
                                              int width, int height, int rotationDegree, long nanoTimeStamp) {
        return nativeCreateFromARGB(buffer, width, height, rotationDegree, nanoTimeStamp);
    }

    /**
     * The I420 variant describes three planes inside one buffer, and each plane has its own stride
     * and its own offset into that buffer.
     */
    public static IVideoFrame createFromI420(ByteBuffer buffer,
                                              int width, int height, int rotationDegree, int yStride, int uStride,
                                              int vStride, int y_offsett, int u_offset, int v_offset,
                                              long nanoTimeStamp) {
        return nativeCreateFromI420(buffer, width, height, rotationDegree,
                                    yStride, uStride, vStride, y_offsett, u_offset, v_offset, nanoTimeStamp);
    }

    /**
     * NV21 holds a Y plane followed by one interleaved chroma plane, so only two strides are
     * passed and no offsets.
     */
    public static IVideoFrame createFromNV21(ByteBuffer buffer,
                                              int width, int height, int rotationDegree, int yStride,
                                              int uvStride, long nanoTimeStamp) {
        return nativeCreateFromNV21(buffer, width, height, rotationDegree, yStride, uvStride, nanoTimeStamp);
    }

    public void Release() {
        nativeReleaseFrame();
    }
}
