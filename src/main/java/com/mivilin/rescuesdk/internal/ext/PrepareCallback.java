/*
 * Stateless callback that StreamingController.reset queues before it releases the resource; it
 * casts the session and calls detachVideo, so one shared instance serves every call.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.mivilin.rescuesdk.internal.SharedResource;
import com.mivilin.rescuesdk.internal.MediaStreamingSession;

final class PrepareCallback implements SharedResource.ResourceCallback {
    private static final PrepareCallback INSTANCE = new PrepareCallback();

    private PrepareCallback() {

    }

    public static SharedResource.ResourceCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public final void onResource(Object sess) {
        ((MediaStreamingSession) sess).detachVideo();
    }
}
