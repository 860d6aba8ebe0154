/*
 * Capture session base that hands frame and transformer creation to CaptureHelper, passing itself,
 * and always reports that it is not running.
 */
package com.mivilin.rescuesdk.internal;

public abstract class AbstractQualityAware implements CaptureSession {

    @Override
    public Frame createFrame(QualityLevel quality) {
        return CaptureHelper.getFrame(this, quality);
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public ScreenTransformer getTransformer() {
        return CaptureHelper.createTransformer(this);
    }
}
