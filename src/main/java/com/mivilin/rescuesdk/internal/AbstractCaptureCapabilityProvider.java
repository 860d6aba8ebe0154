package com.mivilin.rescuesdk.internal;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.google.inject.Inject;

import java.util.List;

/**
 * Provides the whiteboard overlay. Support checks are done by building every component once.
 */
public abstract class AbstractCaptureCapabilityProvider implements CaptureCapabilityProvider {
    private final Context context;

    @Inject
    public AbstractCaptureCapabilityProvider(Context context) {
        this.context = context;
    }

    @Override
    public final WhiteboardSink createCapture(PermissionChecker settings) {
        PaintFactory paintFactory = new PaintFactory(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowViewManager viewManager = new WindowManagerViewManager(windowManager);
        // From API 23 the overlay is drawn through a wrapper tied to the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            viewManager = new OverlayPermissionViewManager(viewManager, context);
        }
        WhiteboardOverlay whiteboardOverlay = new WhiteboardOverlay(context, viewManager, paintFactory);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the whiteboard is gated by the permission checker as well.
            return new PermissionGuardedWhiteboard(whiteboardOverlay, context, settings);
        }
        return whiteboardOverlay;
    }

    @Override
    public final boolean isSupported(PermissionChecker settings) {
        try {

            // Each component is really created here, and the results are discarded. Any
            // SessionException means the source is not supported.
            openCaptureSession();
            listStreams();
            createCapture(settings);
            createFrameSource();
        } catch (SessionException e) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean hasStreams() {
        try {
            List<InputEventSink> streams = listStreams();

            // A null or empty stream list, or a failure to list streams, all mean the source has
            // no streams.
            if (streams == null || streams.isEmpty()) {

                return false;
            }
        } catch (SessionException e) {

            return false;
        }

        return true;
    }

}
