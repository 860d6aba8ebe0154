package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.ext.CameraStreamView;

/**
 * The parts of a camera stream view the streaming session draws into: the renderer of the
 * video, the whiteboard view and the canvas of the technician's drawings.
 */
public interface StreamViewHolder {

    ZoomController getRenderer();

    WhiteboardListener getCanvasView();

    ShapeSink getCanvas();

    /**
     * Builds the holder for a view (assisted inject).
     */
    interface StreamViewHolderFactory {
        StreamViewHolder create(CameraStreamView view);
    }
}
