/*
 * Runs on the main-thread executor for startRendering: it builds a view holder for the view
 * through the extension's assisted factory, then hands it to the controller, which retargets the
 * drawing listeners and obtains the session resource.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.mivilin.rescuesdk.api.ext.CameraStreamView;
import com.mivilin.rescuesdk.internal.StreamViewHolder;

final class RenderStartRunnable implements Runnable {
    private final CameraStreamView view;
    private final CameraStreamingExtensionImpl extension;

    private RenderStartRunnable(CameraStreamingExtensionImpl extension, CameraStreamView view) {
        this.extension = extension;
        this.view = view;
    }

    public static Runnable create(CameraStreamingExtensionImpl extension, CameraStreamView view) {
        return new RenderStartRunnable(extension, view);
    }

    @Override
    public final void run() {
        StreamViewHolder holder = extension.sessionFactory.create(view);

        extension.controller.attachSession(holder);
    }
}
