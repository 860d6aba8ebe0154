package com.mivilin.rescuesdk.internal;

/**
 * Screen capture session.
 */
public interface CaptureSession {
    /**
     * Returns whether the capture session is in capture enabled or disabled state.
     *
     * @return {@code true} if capturing is enabled.
     */
    boolean isRunning();

    /**
     * Enables screen capturing.
     */
    void start();

    PixelFormat getFrameSink();

    /**
     * Returns the last image obtained by the screen capturer.
     */
    Frame getLatestFrame();

    Frame createFrame(QualityLevel level);

    void addCallback(CaptureCallback callback);

    ScreenTransformer getTransformer();

    /**
     * Callback. Must be called as soon as the screen capture is available.
     */
    interface CaptureCallback {
        /**
         * Called once the capture is able to provide frames.
         */
        void onReady();
    }

}
