package com.mivilin.rescuesdk.internal;

import java.util.List;

/**
 * Capture source interface for streaming capture components. Classes implementing this interface are
 * responsible for providing the required capture components.
 */

public interface CaptureSource extends FrameSourceFactory {

    /**
     * This methods creates the capture session.
     *
     * @return The capture session.
     * @throws SessionException in case of any failure.
     */
    CaptureSession openCaptureSession() throws SessionException;

    /**
     * This methods creates the optional whiteboard capture that could be used to enable the drawing
     * support.
     *
     * @param source The source permission checker.
     * @return The capture that is used to support drawing in capture mode.
     * @throws SessionException in case of any failure.
     */
    WhiteboardSink createCapture(PermissionChecker source) throws SessionException;

    /**
     * This methods creates the optional event stream source that provides input event receivers.
     *
     * @return The input sink.
     * @throws SessionException in case of any failure.
     */
    List<InputEventSink> listStreams() throws SessionException;

}
