/*
 * Turns callback registration into a projection request. addCallback dispatches a
 * SessionStartedEvent on the EventDispatcher. Once that event's listener is started with a
 * MediaProjection, it hands the projection to the ProjectionListener given at construction and
 * then pauses the callback; on stop it resumes the callback. Instances are built by Guice assisted
 * injection through ProjectionRequesterFactory, whose argument supplies the listener while the
 * dispatcher is injected.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.media.projection.MediaProjection;
import android.os.Build;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ProjectionRequestSender implements PauseNotifierSource {

    public interface ProjectionListener {
        void onProjectionGranted(MediaProjection projection);
    }

    public interface ProjectionRequesterFactory {
        ProjectionRequestSender createRequester(ProjectionListener listener);
    }

    private final EventDispatcher dispatcher;
    private final ProjectionListener listener;

    @Inject
    public ProjectionRequestSender(EventDispatcher dispatcher, @Assisted ProjectionListener listener) {
        this.dispatcher = dispatcher;
        this.listener = listener;
    }

    @Override
    public void addCallback(final PauseCallback callback) {
        dispatcher.dispatch(new SessionStartedEvent(new SessionStartedEvent.ProjectionListener() {
            @Override
            public void onStart(MediaProjection projection) {
                listener.onProjectionGranted(projection);
                callback.onPause();
            }

            @Override
            public void onStop() {
                callback.onResume();
            }
        }));
    }

    @Override
    public void removeCallback(PauseCallback callback) {
        addCallback(callback); // dispatches a new projection request, same as addCallback
    }
}
