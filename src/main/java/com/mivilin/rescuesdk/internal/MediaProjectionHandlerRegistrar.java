/*
 * Creates one MediaProjectionHandler per SessionStartedEvent and enqueues it on the task queue. It
 * subscribes itself in its constructor, so it reacts only once built. The queue is also passed as
 * each handler's task listener, so the queue hears when that handler finishes.
 */
package com.mivilin.rescuesdk.internal;

import android.media.projection.MediaProjectionManager;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;

public class MediaProjectionHandlerRegistrar {
    private final TaskQueue taskQueue;
    private final EventDispatcher eventBus;
    private final MediaProjectionManager projectionManager;

    @Inject
    public MediaProjectionHandlerRegistrar(
            TaskQueue taskQueue,
            EventDispatcher eventBus,
            MediaProjectionManager projectionManager
    ) {
        this.taskQueue = taskQueue;
        this.eventBus = eventBus;
        this.projectionManager = projectionManager;
        eventBus.add(this);
    }

    @Subscribe
    public void onSessionStarted(SessionStartedEvent event) {
        MediaProjectionHandler handler = new MediaProjectionHandler(eventBus, event.getCallback(), taskQueue, projectionManager);
        taskQueue.enqueue(handler);
    }
}
