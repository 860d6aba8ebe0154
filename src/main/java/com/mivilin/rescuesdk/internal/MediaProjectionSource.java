/*
 * Capture capability built on an injected ScreenshotSource. A capture session is that source
 * itself, and a frame source comes from its requestProjection. listStreams offers nothing, and
 * getName returns a fixed label.
 */
package com.mivilin.rescuesdk.internal;

import android.content.Context;
import android.os.Build;

import com.google.inject.Inject;

import java.util.List;

/**
 * Screen-projection capture source. Below API 21, openCaptureSession and createFrameSource throw
 * SessionException.
 */
public class MediaProjectionSource extends AbstractCaptureCapabilityProvider {
    private final ScreenshotSource projection;

    @Override
    public CaptureSession openCaptureSession() throws SessionException {
        return getProjection();
    }

    @Inject
    public MediaProjectionSource(Context ctx, ScreenshotSource projection) {
        super(ctx);
        this.projection = projection;
    }

    /**
     * Also backs openCaptureSession, so both entry points share one API-level guard. The check
     * runs on every call.
     */
    public ScreenshotSource getProjection() throws SessionException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new SessionException("MediaProjection is available from API level 21");
        }
        return projection;
    }

    @Override
    public PauseNotifierSource createFrameSource() throws SessionException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new SessionException("MediaProjection is available from API level 21");
        }
        return projection.requestProjection();
    }

    @Override
    public List<InputEventSink> listStreams() throws SessionException {
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }

    @Override
    public String getName() {
        return "Media projection";
    }
}
