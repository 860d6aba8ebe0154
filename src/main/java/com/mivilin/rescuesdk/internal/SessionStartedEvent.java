/*
 * Event carrying a ProjectionListener: onStart receives a MediaProjection, and onStop takes no
 * arguments.
 */
package com.mivilin.rescuesdk.internal;

import android.media.projection.MediaProjection;

public class SessionStartedEvent extends FileTransferEvent {
    private final SessionStartedEvent.ProjectionListener callback;

    public SessionStartedEvent(SessionStartedEvent.ProjectionListener callback) {
        this.callback = callback;
    }


    public SessionStartedEvent.ProjectionListener getCallback() {
        return callback;
    }

    public interface ProjectionListener {
        void onStart(MediaProjection mediaProjection);
        void onStop();
    }
}
