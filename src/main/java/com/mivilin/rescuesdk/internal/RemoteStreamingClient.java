/*
 * StreamingClient that pauses or resumes video on the media session and then reports the change
 * through the control commands; after stop, pause and resume do nothing.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.mivilin.rescuesdk.api.streaming.StreamingClient;

public class RemoteStreamingClient implements StreamingClient {

    /**
     * Nothing resets this flag, so a stopped client stays stopped.
     */
    private boolean stopped = false;
    private final MediaStreamingSession transport;
    private final ControlCommands controller;

    @Inject
    public RemoteStreamingClient(@Assisted MediaStreamingSession transport, @Assisted ControlCommands controller) {
        this.transport = transport;
        this.controller = controller;
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void pause() {
        if (stopped) return;

        // The media session changes before the control side is told.
        transport.pauseVideo();
        controller.sendVideoPaused();
    }

    @Override
    public void resume() {
        if (stopped) return;

        transport.resumeVideo();
        controller.sendVideoResumed();
    }

    public static interface RemoteStreamingClientFactory {
        StreamingClient create(MediaStreamingSession transport, ControlCommands controlClient);
    }
}
