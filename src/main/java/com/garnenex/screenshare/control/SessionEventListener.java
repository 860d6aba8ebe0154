/*
 * Turns session, streaming, pause and flashlight events from the SDK event bus into
 * ConnectionState values, which it pushes to the session manager's StateObservable. It also drives
 * ScreenShareLauncher. A display or camera start event starts the service with that state and
 * keeps the event's streaming client in a static field, which the static pauseStreaming and
 * resumeStreaming act on. A DisconnectedEvent stops the service, publishes DISCONNECTED and opens
 * the disconnected screen. One instance is created by initialize, read through getInstance and
 * dropped by clear.
 */
package com.garnenex.screenshare.control;

import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.session.event.ConnectedEvent;
import com.mivilin.rescuesdk.api.session.event.ConnectingEvent;
import com.mivilin.rescuesdk.api.session.event.ConnectionStateEvent;
import com.mivilin.rescuesdk.api.session.event.DisconnectedEvent;
import com.mivilin.rescuesdk.api.session.event.DisconnectingEvent;
import com.mivilin.rescuesdk.api.session.event.SessionClosedByTechEvent;
import com.mivilin.rescuesdk.api.session.event.SessionClosedByUserEvent;
import com.mivilin.rescuesdk.api.session.event.WaitingForTechnicianEvent;
import com.mivilin.rescuesdk.api.streaming.StreamingClient;
import com.mivilin.rescuesdk.api.streaming.camera.event.CameraStreamingPausedEvent;
import com.mivilin.rescuesdk.api.streaming.camera.event.CameraStreamingResumedEvent;
import com.mivilin.rescuesdk.api.streaming.camera.event.CameraStreamingStartedEvent;
import com.mivilin.rescuesdk.api.streaming.camera.event.CameraStreamingStoppedEvent;
import com.mivilin.rescuesdk.api.streaming.camera.event.FlashlightStateEvent;
import com.mivilin.rescuesdk.api.streaming.camera.event.FlashlightTurnedOffEvent;
import com.mivilin.rescuesdk.api.streaming.camera.event.FlashlightTurnedOnEvent;
import com.mivilin.rescuesdk.api.streaming.display.event.DisplayStreamingPausedEvent;
import com.mivilin.rescuesdk.api.streaming.display.event.DisplayStreamingResumedEvent;
import com.mivilin.rescuesdk.api.streaming.display.event.DisplayStreamingStartedEvent;
import com.mivilin.rescuesdk.api.streaming.display.event.DisplayStreamingStoppedEvent;
import com.mivilin.rescuesdk.api.streaming.event.StreamingPauseStateEvent;
import com.mivilin.rescuesdk.api.streaming.event.StreamingStateEvent;
import com.garnenex.screenshare.model.ConnectionState;
import com.garnenex.screenshare.session.ScreenShareSessionManager;

public final class SessionEventListener {
    /**
     * Static, so pauseStreaming and resumeStreaming can reach it without an instance, and it
     * survives clear and initialize. It holds the client from the latest display or camera start
     * event, and stopped events do not reset it.
     */
    private static StreamingClient streamingClient;
    private ScreenShareSessionManager.StateObservable stateObserver;

    /**
     * Null until initialize runs and again after clear, so getInstance returns null in those
     * windows.
     */
    private static SessionEventListener instance = null;
    private ScreenShareLauncher launcher;

    private SessionEventListener(ScreenShareLauncher launcher, ScreenShareSessionManager.StateObservable screenShareState) {
        this.launcher = launcher;
        this.stateObserver = screenShareState;
    }

    public static SessionEventListener getInstance() {
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    public static void initialize(ScreenShareLauncher screenShareLauncher, ScreenShareSessionManager.StateObservable screenShareState) {
        // Each call replaces the held instance with a new one.
        instance = new SessionEventListener(screenShareLauncher, screenShareState);
    }

    @Subscribe
    public final void onConnectionStateEvent(ConnectionStateEvent connectionStateEvent) {
        // Subtypes of ConnectionStateEvent that are not listed here are ignored.
        if (connectionStateEvent instanceof ConnectingEvent) {
            stateObserver.notifyObservers(ConnectionState.CONNECTING);
        } else if (connectionStateEvent instanceof ConnectedEvent) {
            stateObserver.notifyObservers(ConnectionState.CONNECTED);
        } else if (connectionStateEvent instanceof WaitingForTechnicianEvent) {
            stateObserver.notifyObservers(ConnectionState.WAITING_FOR_TECHNICIAN);
        } else if (connectionStateEvent instanceof DisconnectingEvent) {
            stateObserver.notifyObservers(ConnectionState.DISCONNECTING);
        } else if (connectionStateEvent instanceof DisconnectedEvent) {
            // Order matters here: the service is stopped before observers hear DISCONNECTED, and
            // navigation to the disconnected screen comes last.
            if (launcher != null) {
                launcher.stop();
            }

            stateObserver.notifyObservers(ConnectionState.DISCONNECTED);
            launcher.refresh();
        }
    }

    @Subscribe
    public final void onStreamingStateEvent(StreamingStateEvent streamingStateEvent) {
        // The streaming client is kept so that pauseStreaming/resumeStreaming can control it
        if (streamingStateEvent instanceof DisplayStreamingStartedEvent) {
            // Starts the service with the streaming state before the client is stored and
            // observers are told. If the service is already running, launcher.start sends nothing.
            dispatchState(ConnectionState.DISPLAY_STREAMING_STARTED);
            // Overwrites any client stored earlier. For example, a camera start that follows a
            // display start makes pause act on the camera client.
            streamingClient = ((DisplayStreamingStartedEvent) streamingStateEvent).getStreamingClient();
            stateObserver.notifyObservers(ConnectionState.DISPLAY_STREAMING_STARTED);
        } else if (streamingStateEvent instanceof DisplayStreamingStoppedEvent) {
            // Stopped events only notify observers; they neither stop the service nor clear the
            // stored client.
            stateObserver.notifyObservers(ConnectionState.DISPLAY_STREAMING_STOPPED);
        } else if (streamingStateEvent instanceof CameraStreamingStartedEvent) {
            dispatchState(ConnectionState.CAMERA_STREAMING_STARTED);
            streamingClient = ((CameraStreamingStartedEvent) streamingStateEvent).getStreamingClient();
            stateObserver.notifyObservers(ConnectionState.CAMERA_STREAMING_STARTED);
        } else if (streamingStateEvent instanceof CameraStreamingStoppedEvent) {
            stateObserver.notifyObservers(ConnectionState.CAMERA_STREAMING_STOPPED);
        }
    }

    @Subscribe
    public final void onStreamingPauseStateEvent(StreamingPauseStateEvent streamingPauseStateEvent) {
        // Reports pause and resume outcomes only. Subtypes not listed are ignored.
        if (streamingPauseStateEvent instanceof DisplayStreamingPausedEvent) {
            stateObserver.notifyObservers(ConnectionState.DISPLAY_STREAMING_PAUSED);
        } else if (streamingPauseStateEvent instanceof DisplayStreamingResumedEvent) {
            stateObserver.notifyObservers(ConnectionState.DISPLAY_STREAMING_RESUMED);
        } else if (streamingPauseStateEvent instanceof CameraStreamingPausedEvent) {
            stateObserver.notifyObservers(ConnectionState.CAMERA_STREAMING_PAUSED);
        } else if (streamingPauseStateEvent instanceof CameraStreamingResumedEvent) {
            stateObserver.notifyObservers(ConnectionState.CAMERA_STREAMING_RESUMED);
        }
    }

    @Subscribe
    public final void onFlashlightStateEvent(FlashlightStateEvent flashlightStateEvent) {
        // Flashlight events map one-to-one onto CAMERA_FLASH_ON and CAMERA_FLASH_OFF.
        if (flashlightStateEvent instanceof FlashlightTurnedOnEvent) {
            stateObserver.notifyObservers(ConnectionState.CAMERA_FLASH_ON);
        } else if (flashlightStateEvent instanceof FlashlightTurnedOffEvent) {
            stateObserver.notifyObservers(ConnectionState.CAMERA_FLASH_OFF);
        }
    }

    @Subscribe
    public final void onSessionClosedByTechEvent(SessionClosedByTechEvent sessionClosedByTechEvent) {
        // Only notifies observers. In this class the service is stopped only on DisconnectedEvent.
        stateObserver.notifyObservers(ConnectionState.SESSION_CLOSED_BY_TECHNICIAN);
    }

    @Subscribe
    public final void onSessionClosedByUserEvent(SessionClosedByUserEvent sessionClosedByUserEvent) {
        stateObserver.notifyObservers(ConnectionState.SESSION_CLOSED_BY_USER);
    }

    /**
     * Does nothing until a start event has stored a client.
     */
    public static void pauseStreaming() {
        if (streamingClient != null) {
            streamingClient.pause();
        }
    }

    public static void resumeStreaming() {
        if (streamingClient != null) {
            streamingClient.resume();
        }
    }

    /**
     * Passes the state to launcher.start, which uses it as the service's start extra. It is
     * skipped when there is no launcher.
     */
    private void dispatchState(ConnectionState viewModel) {
        if (launcher != null) {
            launcher.start(viewModel);
        }
    }
}
