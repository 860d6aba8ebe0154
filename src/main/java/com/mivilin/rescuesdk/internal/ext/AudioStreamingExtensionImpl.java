package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.ext.AudioStreamingExtension;
import com.mivilin.rescuesdk.internal.FlagBuilder;
import com.mivilin.rescuesdk.internal.SharedResource;
import com.mivilin.rescuesdk.internal.SimpleFlagBuilder;
import com.mivilin.rescuesdk.internal.MediaStreamingSession;

/**
 * Provides functionality surrounding audio streaming.
 *
 */
public class AudioStreamingExtensionImpl implements AudioStreamingExtension {

    /**
     * Static, so every instance and every injector share one builder.
     */
    public static final SimpleFlagBuilder filter = new SimpleFlagBuilder();
    private SharedResource<MediaStreamingSession> dispatcher;

    /**
     * Creates a new instance of this class
     *
     * @param dispatcher the shared {@link com.mivilin.rescuesdk.internal.MediaStreamingSession}
     *                        that the mute actions are run on.
     */
    @Inject
    public AudioStreamingExtensionImpl(SharedResource<MediaStreamingSession> dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void muteRecording() {
        // The action may run later, once the session becomes available.
        dispatcher.whenAvailable(MuteRecordingAction.getInstance());
    }

    @Override
    public void unmuteRecording() {
        dispatcher.whenAvailable(UnmuteRecordingAction.getInstance());
    }

    /**
     * Returns the shared flag builder.
     *
     * @return the filter
     */
    public FlagBuilder getFilter() {
        return filter;
    }

}
