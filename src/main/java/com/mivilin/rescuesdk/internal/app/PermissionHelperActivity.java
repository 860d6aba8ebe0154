package com.mivilin.rescuesdk.internal.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.annimon.stream.Optional;
import com.google.inject.AbstractModule;
import com.google.inject.multibindings.Multibinder;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.internal.ActivityResultEvent;
import com.mivilin.rescuesdk.internal.ControlRequestNotifier;
import com.mivilin.rescuesdk.internal.SessionSubscribers;
import com.mivilin.rescuesdk.internal.PermissionResultEvent;
import com.mivilin.rescuesdk.internal.RequestActivityEvent;
import com.mivilin.rescuesdk.internal.SessionDispatchers;

/**
 * Invisible activity that the permission and projection handlers start their system screens from.
 * It finds the session's event bus by the session id in its intent, hands itself to the handlers
 * in a RequestActivityEvent, and passes each result back as an ActivityResultEvent, or as a
 * PermissionResultEvent for a runtime permission dialog.
 */
public class PermissionHelperActivity extends Activity {

    public static final String EXTRA_SESSION_ID = "com.mivilin.rescuesdk.SESSION_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Optional<EventDispatcher> dispatcher = findDispatcher();
        if (!dispatcher.isPresent()) {
            // The session is gone, so no handler waits for this activity.
            finish();
            return;
        }
        // A recreated activity must not ask the handlers a second time.
        if (savedInstanceState == null) {
            dispatcher.get().dispatch(new RequestActivityEvent(this, getIntent()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Optional<EventDispatcher> dispatcher = findDispatcher();
        if (dispatcher.isPresent()) {
            dispatcher.get().dispatch(new ActivityResultEvent(requestCode, resultCode, data));
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Optional<EventDispatcher> dispatcher = findDispatcher();
        if (dispatcher.isPresent()) {
            dispatcher.get().dispatch(new PermissionResultEvent(grantResults));
        }
        finish();
    }

    private Optional<EventDispatcher> findDispatcher() {
        String sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        return sessionId == null ? Optional.<EventDispatcher>empty() : SessionDispatchers.findDispatcher(sessionId);
    }

    /**
     * Subscribes the control request notifier, which starts this activity, and the session
     * dispatcher registry, through which this activity finds the bus, for the session's life.
     */
    public static class ActivityModule extends AbstractModule {
        @Override
        protected void configure() {
            Multibinder<Object> subscribers = Multibinder.newSetBinder(binder(), Object.class, SessionSubscribers.class);
            subscribers.addBinding().to(ControlRequestNotifier.class);
            subscribers.addBinding().to(SessionDispatchers.class);
        }
    }
}
