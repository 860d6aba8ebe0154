package com.mivilin.rescuesdk.internal.ext;

import com.mivilin.rescuesdk.internal.SharedResource;
import com.mivilin.rescuesdk.internal.MediaStreamingSession;

/**
 * Mutes the recording of the streaming session.
 */
final class MuteRecordingAction implements SharedResource.ResourceCallback {

    /**
     * Stateless, so one shared instance serves every call.
     */
    private static final MuteRecordingAction instance = new MuteRecordingAction();

    private MuteRecordingAction() {
    }

    /**
     * Returns the singleton instance of this class.
     */
    public static SharedResource.ResourceCallback getInstance() {
        return instance;
    }

    /**
     * Raw callback type; the cast fails if the resource passed in is not a MediaStreamingSession.
     */
    @Override
    public final void onResource(Object streamingSession) {
        ((MediaStreamingSession) streamingSession).pauseAudio();
    }
}
