package com.mivilin.rescuesdk.internal;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Process-wide singleton that turns incoming values into key and touch events for ViewCapturer and
 * exposes its captured frames.
 */
public class InputEventHandler implements FrameStatsListener, CaptureSession {
    private static InputEventHandler instance;

    public static synchronized InputEventHandler getInstance() {
        if(instance == null) {
            instance = new InputEventHandler();
        }
        return instance;
    }

    private ViewTracker bridge;

    private ViewCapturer inputHandler;

    private InputEventHandler() {
        ViewProviderSelector pvs = new ViewProviderSelector(new AndroidBuildInfo());
        bridge = new ViewTracker(pvs);
        inputHandler = new ViewCapturer(bridge);
    }

    public ViewTracker getBridge() {
        return bridge;
    }

    @Override
    public void onResolutionChanged(int action, int keyCode) {
        KeyEvent k = new KeyEvent(action, keyCode);
        inputHandler.postKeyEvent(k);
    }

    @Override
    public void onFrameStats(long downTime, long eventTime, int action, int metaState, int deviceId) {
        // The event comes from the MotionEvent pool and is handed to the capturer without being
        // recycled here.
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, metaState, deviceId, 0);
        inputHandler.postTouchEvent(event);
    }

    @Override
    public Frame getLatestFrame() {
        return inputHandler.capture();
    }

    @Override
    public void start() {
        // start calls release on the capturer.
        inputHandler.release();
    }

    @Override
    public PixelFormat getFrameSink() {
        return PixelFormat.ARGB32;
    }

    @Override
    public ScreenTransformer getTransformer() {
        return new DefaultQualityController();
    }

    @Override
    public boolean isRunning() {
        // Always reports running.
        return true;
    }

    /**
     * The quality level is ignored; the latest frame is returned.
     */
    @Override
    public Frame createFrame(QualityLevel qualityLevel) {
        return getLatestFrame();
    }

    @Override
    public void addCallback(CaptureCallback captureCallback) {
        // Allow the client call this method, but it has no effect
    }

}
