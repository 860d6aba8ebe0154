package com.mivilin.rescuesdk.internal;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Holder of the video frame type passed to renderers.
 */
public final class VideoFrames {

    private VideoFrames() {
    }

    /**
     * A planar YUV frame: one stride and one buffer per plane (Y, U, V). The planes may be null
     * for a frame that only describes a size; copyFrom then allocates them.
     */
    public static class Frame {
        public int width;
        public int height;
        public final int[] strides;
        public ByteBuffer[] planes;

        public Frame(int width, int height, int[] strides, ByteBuffer[] planes) {
            this.width = width;
            this.height = height;
            this.strides = strides;
            this.planes = planes;
        }

        /**
         * Whether this frame has the size and strides of the other, so copyFrom can reuse it.
         */
        public boolean isCompatibleWith(Frame other) {
            return width == other.width && height == other.height
                    && Arrays.equals(strides, other.strides);
        }

        /**
         * Copies the size, strides and pixels of the source into this frame, allocating or growing
         * this frame's buffers where needed.
         */
        public void copyFrom(Frame source) {
            width = source.width;
            height = source.height;
            System.arraycopy(source.strides, 0, strides, 0, Math.min(strides.length, source.strides.length));
            if (source.planes == null) {
                return;
            }
            if (planes == null || planes.length != source.planes.length) {
                planes = new ByteBuffer[source.planes.length];
            }
            for (int i = 0; i < source.planes.length; i++) {
                ByteBuffer from = source.planes[i].duplicate();
                from.rewind();
                if (planes[i] == null || planes[i].capacity() < from.remaining()) {
                    planes[i] = ByteBuffer.allocateDirect(from.remaining());
                }
                planes[i].clear();
                planes[i].put(from);
                planes[i].flip();
            }
        }
    }
}
