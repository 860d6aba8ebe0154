package com.mivilin.rescuesdk.internal;

public class CaptureHelper {
    /**
     * Always returns a new default controller. The capture session and level arguments are not
     * used.
     */
    public static ScreenTransformer createTransformer(CaptureSession captureSession) {
        return new DefaultQualityController();
    }

    public static Frame getFrame(CaptureSession captureSession, QualityLevel level) {
        return captureSession.getLatestFrame();
    }
}
