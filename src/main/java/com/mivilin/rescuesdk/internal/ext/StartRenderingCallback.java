/*
 * Runs when attachSession obtains the shared session: it points the session's frames at a renderer
 * and then flushes it.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.mivilin.rescuesdk.internal.SharedResource;
import com.mivilin.rescuesdk.internal.StreamViewHolder;
import com.mivilin.rescuesdk.internal.MediaStreamingSession;

final class StartRenderingCallback implements SharedResource.ResourceCallback {
    private final StreamViewHolder session;
    private final StreamingController controller;

    private StartRenderingCallback(StreamingController controller, StreamViewHolder session) {
        this.controller = controller;
        this.session = session;
    }

    public static SharedResource.ResourceCallback create(StreamingController controller, StreamViewHolder session) {
        return new StartRenderingCallback(controller, session);
    }

    @Override
    public final void onResource(Object obj) {
        MediaStreamingSession sess = (MediaStreamingSession) obj;
        // The captured holder only gates the call; the renderer is read from the controller's
        // holder as it stands when the callback runs.
        if (session != null) {
            sess.onFrame(controller.session.getRenderer());
            sess.flush();
        }
    }
}
