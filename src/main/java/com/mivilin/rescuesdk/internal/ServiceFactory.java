/*
 * Implements CaptureSource by assembling session parts around the object that
 * InputEventHandler.getInstance() returns. That object serves as the capture session, as the
 * target wrapped by the input stream's emitter, and as the source of the view tracker used by the
 * whiteboard attacher. Every other part is created new on each call.
 */
package com.mivilin.rescuesdk.internal;

import java.util.ArrayList;
import java.util.List;

public class ServiceFactory implements CaptureSource {

    @Override
    public CaptureSession openCaptureSession() throws SessionException {
        return InputEventHandler.getInstance();
    }

    @Override
    public List<InputEventSink> listStreams() throws SessionException {
        FrameStatsListener target = InputEventHandler.getInstance();
        // The emitter wraps the handler and is timed by an UptimeClock. KeyToTouchHandler is then
        // built on top of the emitter together with a new KeyCodeMap.
        TimedFrameEventEmitter flowControl = new TimedFrameEventEmitter(target, new UptimeClock());
        KeyCodeMap keyCodeMap = new KeyCodeMap();

        // The returned list always holds exactly one stream.
        List<InputEventSink> streams = new ArrayList<InputEventSink>();
        final KeyToTouchHandler keyToTouchHandler = new KeyToTouchHandler(flowControl, keyCodeMap);
        streams.add(keyToTouchHandler);
        return streams;
    }

    @Override
    public PauseNotifierSource createFrameSource() throws SessionException {
        return new PauseNotifier();
    }

    @Override
    public WhiteboardSink createCapture(PermissionChecker permissionChecker) throws SessionException {
        ViewTracker bridge = InputEventHandler.getInstance().getBridge();
        WhiteboardCanvasFactory canvasFactory = new WhiteboardCanvasFactory();
        WhiteboardAttacher attacher = new WhiteboardAttacher(bridge, canvasFactory);
        // The attacher is wrapped in a HandlerWhiteboardAttacher before it is returned.
        return new HandlerWhiteboardAttacher(attacher);
    }

}
