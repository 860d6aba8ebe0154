package com.mivilin.rescuesdk.internal.ext;

import com.mivilin.rescuesdk.internal.SharedResource;
import com.mivilin.rescuesdk.internal.MediaStreamingSession;

/**
 * Cancels muting the recording device.
 */
final class UnmuteRecordingAction implements SharedResource.ResourceCallback {

    private static final UnmuteRecordingAction instance = new UnmuteRecordingAction();

    private UnmuteRecordingAction() {
    }

    /**
     * Returns the singleton instance of this class.
     */
    public static SharedResource.ResourceCallback getInstance() {
        return instance;
    }

    /**
     * Same cast rule as MuteRecordingAction: the resource must be a MediaStreamingSession.
     */
    @Override
    public final void onResource(Object session) {
        ((MediaStreamingSession) session).resumeAudio();
    }

}
