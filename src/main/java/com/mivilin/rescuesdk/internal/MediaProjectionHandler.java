/*
 * Queued task that obtains user consent for screen capture and hands the resulting MediaProjection
 * to a session's listener. start subscribes and dispatches a RequestCodeEvent. A
 * RequestActivityEvent whose intent carries REQUEST_CODE then launches the system capture prompt
 * from that activity. The matching ActivityResultEvent either creates the projection and calls
 * onStart, or calls onStop, and the task is then reported finished.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MediaProjectionHandler implements ScheduledTask {
    /**
     * Low 16 bits of a class object's hash, so the code stays within 0 to 65535.
     */
    public static final int REQUEST_CODE = RequestCodeEvent.class.hashCode() & 0xffff;

    private final EventDispatcher eventBus;
    private final ScheduledTask.TaskListener handlerCallback;
    private final SessionStartedEvent.ProjectionListener projectionListener;
    private final MediaProjectionManager projectionManager;

    public MediaProjectionHandler(
            EventDispatcher eventBus,
            SessionStartedEvent.ProjectionListener projectionListener,
            final ScheduledTask.TaskListener handlerCallback,
            MediaProjectionManager projectionManager
    ) {
        this.eventBus = eventBus;
        this.projectionListener = projectionListener;
        this.handlerCallback = handlerCallback;
        this.projectionManager = projectionManager;
    }

    @Override
    public boolean isReady() {
        // Nothing can be checked beforehand; the outcome comes only through the activity result.
        return false;
    }

    @Override
    public void start() {
        eventBus.add(this);
        eventBus.dispatch(new RequestCodeEvent(REQUEST_CODE));
    }

    @Override
    public boolean conflictsWith(ScheduledTask other) {
        // always only one at a time
        return other instanceof MediaProjectionHandler;
    }

    @Subscribe
    public void onRequestActivity(RequestActivityEvent event) {
        Intent intent = event.getIntent();
        if (intent.getIntExtra(RequestCodeEvent.EXTRA_REQUEST_CODE, -1) == REQUEST_CODE) {
            Intent projectionIntent = projectionManager.createScreenCaptureIntent();
            event.getActivity().startActivityForResult(projectionIntent, REQUEST_CODE);
        }
    }

    @Subscribe
    public void onActivityResult(ActivityResultEvent event) {
        // Results for other request codes are ignored and leave this handler subscribed.
        if (REQUEST_CODE != event.getRequestCode()) return;
        // Unsubscribed before the listener runs, whether consent was given or refused.
        eventBus.remove(this);
        if (event.getResultCode() == Activity.RESULT_OK) {
            MediaProjection projection = projectionManager.getMediaProjection(event.getResultCode(), event.getData());
            projectionListener.onStart(projection);
        } else {
            projectionListener.onStop();
        }
        handlerCallback.onTaskFinished(this);
    }

}
