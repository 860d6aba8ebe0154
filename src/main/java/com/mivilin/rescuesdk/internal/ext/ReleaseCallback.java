/*
 * Stateless callback that turns the session's flash off; StreamingController.resumeRendering
 * queues it, which is the path the extension's flashOff takes. One shared instance serves every
 * call.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.mivilin.rescuesdk.internal.SharedResource;
import com.mivilin.rescuesdk.internal.MediaStreamingSession;

final class ReleaseCallback implements SharedResource.ResourceCallback {
    private static final ReleaseCallback INSTANCE = new ReleaseCallback();

    private ReleaseCallback() {
    }

    public static SharedResource.ResourceCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public final void onResource(Object obj) {
        ((MediaStreamingSession) obj).turnFlashOff();
    }
}
