/*
 * Stateless callback that turns the session's flash on; StreamingController.pauseRendering queues
 * it, the path the extension's flashOn takes. One shared instance serves every call.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.mivilin.rescuesdk.internal.SharedResource;
import com.mivilin.rescuesdk.internal.MediaStreamingSession;

final class ResumeCallback implements SharedResource.ResourceCallback {
    private static final ResumeCallback INSTANCE = new ResumeCallback();

    private ResumeCallback() {
    }

    public static SharedResource.ResourceCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public final void onResource(Object arg) {
        ((MediaStreamingSession) arg).turnFlashOn();
    }
}
