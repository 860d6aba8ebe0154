/*
 * Drives one rescue session from the connection up. connect registers this controller on the
 * session connection and opens it. When a message session arrives, attachSession starts streaming,
 * installs visitors and the heartbeat timeout, and sends a connecting or reconnecting payload.
 * Server payloads come back through SessionPayloadVisitor and become SDK events, state changes or
 * a scheduled teardown. resultCallback tells a reconnect attempt from a first connect, and
 * streaming start/stop and teardown run on the injected executor.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.session.Technician;
import com.mivilin.rescuesdk.api.session.event.ConnectedEvent;
import com.mivilin.rescuesdk.api.session.event.DisconnectedEvent;
import com.mivilin.rescuesdk.api.session.event.NetworkErrorEvent;
import com.mivilin.rescuesdk.api.session.event.ReconnectingFailedEvent;
import com.mivilin.rescuesdk.api.session.event.SessionClosedByTechEvent;
import com.mivilin.rescuesdk.api.session.event.SessionClosedByUserEvent;
import com.mivilin.rescuesdk.api.session.event.WaitingForTechnicianEvent;

import java.util.Set;
import java.util.concurrent.Executor;

import belsaTro.ClientConnecting;
import belsaTro.ClientDisconnecting;
import belsaTro.ClientReconnecting;
import belsaTro.Payload;
import belsaTro.PickedUp;

public class RescueSessionController implements
        SessionListener,
        SessionConnection.Listener,
        Subsystem.DisconnectListener,
        ErrorListener {

    final SessionConnection connection;
    final StreamingSession streamingSession;
    private final Executor executor;
    private final Reconnector reconnector;
    /**
     * Holds the ProxyFactory object until attachSession stores the real session;
     * scheduleDisconnect and the hold handlers call whatever is stored here.
     */
    MessageSession session = ProxyFactory.createProxy(MessageSession.class);
    private TimeoutScheduler timeoutScheduler;
    private final RescueSession rescueSession;
    private final EventDispatcher eventDispatcher;
    private String sessionId;

    private ResultCallback resultCallback;

    @Inject
    public RescueSessionController(RescueSession rescueSession,
                          EventDispatcher eventDispatcher,
                          SessionConnection connection,
                          TimeoutScheduler timeoutScheduler,
                          StreamingSession streamingSession,
                          ReconnectPolicy policy,
                          Reconnector.ReconnectorFactory reconnectorFactory,
                          Executor executor) {
        this.rescueSession = rescueSession;
        this.eventDispatcher = eventDispatcher;
        this.connection = connection;
        this.timeoutScheduler = timeoutScheduler;
        this.streamingSession = streamingSession;
        this.executor = executor;
        // The controller listens to the policy, and the reconnector is built from that same
        // policy.
        policy.addListener(this);

        this.reconnector = reconnectorFactory.create(policy);
    }

    @Override
    public void connect(String sessionId) {
        // Stored so onResult can reconnect later with the same argument.
        this.sessionId = sessionId;
        connection.addListener((SessionConnection.Listener) this);
        connection.addDisconnectListener((Subsystem.DisconnectListener) this);

        connection.connect(sessionId);
    }

    /**
     * Starts a reconnect attempt; while the callback is held, onConnected and onError report to it
     * instead of taking the first-connect path.
     */
    @Override
    public void onResult(ResultCallback callback) {
        this.resultCallback = callback;

        connection.connect(sessionId);
    }

    /**
     * With a callback pending this is a reconnect: success is reported, pending retries are
     * cancelled and the callback is cleared, then the session announces a reconnect. Otherwise it
     * announces a first connect. Both payloads use the descriptor's session id, not the stored
     * sessionId.
     */
    @Override
    public void onConnected(MessageSession session) {
        if (resultCallback != null) {
            resultCallback.onSuccess();
            reconnector.cancel();
            resultCallback = null;

            attachSession(
                    session,
                    reconnectingPayload(rescueSession.getDescriptor().getSessionId())
            );
        } else {
            attachSession(
                    session,
                    connectingPayload(rescueSession.getDescriptor().getSessionId())
            );
        }
    }

    /**
     * A failure on a first connect dispatches a network error and moves to the disconnected state.
     * During a reconnect attempt it is only passed to the callback, and the state is left
     * unchanged.
     */
    @Override
    public void onError(Throwable throwable) {
        if (resultCallback == null) {
            eventDispatcher.dispatch(new NetworkErrorEvent(rescueSession, new Exception(throwable)));
            rescueSession.setState(new DisconnectedSessionState());
        } else {
            resultCallback.onError(new Exception(throwable));
        }
    }

    /**
     * Connection lost after it was up: streaming and heartbeat are stopped without closing the
     * connection or changing state, and a retry is scheduled.
     */
    @Override
    public void onDisconnected(Throwable throwable) {
        scheduleDisconnect(false, false);
        reconnector.scheduleRetry();
    }

    @Override
    public void onClientConnectAccepted() {
        eventDispatcher.dispatch(new WaitingForTechnicianEvent(rescueSession));
    }

    @Override
    public void onClientConnectRejected() {
        disconnect(false);
    }

    @Override
    public void onClientReconnectAccepted() {
        eventDispatcher.dispatch(new WaitingForTechnicianEvent(rescueSession));
    }

    @Override
    public void onClientReconnectRejected() {
        disconnect(false);
    }

    /**
     * Media visitors are removed before streaming stops, both on the executor; the event is
     * dispatched at once and can come before that task runs.
     */
    @Override
    public void onPutOnTechnicalHold() {
        executor.execute(() -> {
            session.getVisitors().removeAll(streamingSession.getVisitors());
            streamingSession.stop();
        });

        eventDispatcher.dispatch(new WaitingForTechnicianEvent(rescueSession));
    }

    /**
     * Reverse of putting on hold: visitors are added back, then streaming restarts on the current
     * session.
     */
    @Override
    public void onTakeOffTechnicalHold() {
        executor.execute(() -> {
            session.getVisitors().addAll(streamingSession.getVisitors());
            streamingSession.start(session);
        });

        eventDispatcher.dispatch(new ConnectedEvent(new Technician("Technician"), rescueSession));
    }

    @Override
    public void onPickedUp(PickedUp message) {
        eventDispatcher.dispatch(new ConnectedEvent(new Technician("Technician"), rescueSession));
    }

    @Override
    public void onEnded() {
        eventDispatcher.dispatch(new SessionClosedByTechEvent(rescueSession));

        disconnect(false);
    }

    @Override
    public void onSessionClosedByUser() {
        eventDispatcher.dispatch(new SessionClosedByUserEvent(rescueSession));

        disconnect(true);
    }

    /**
     * Unregisters both listeners first, so connection callbacks that come later no longer reach
     * this controller.
     */
    @Override
    public void onDisconnected() {
        connection.removeListener((SessionConnection.Listener) this);
        connection.removeDisconnectListener((Subsystem.DisconnectListener) this);

        // "ReconnectingFailedEvent" is caught by this class (@Subscribe) to
        // transit state back to DisconnectedState.
        eventDispatcher.dispatch(new DisconnectedEvent(rescueSession));
    }

    /**
     * Clearing the callback makes the next onConnected or onError take the first-connect path
     * again.
     */
    @Subscribe
    public void onReconnectingFailed(ReconnectingFailedEvent event) {
        rescueSession.setState(new DisconnectedSessionState());
        resultCallback = null;
    }

    /**
     * Order matters: visitors and the timeout reset are installed before the payload is sent, so
     * an immediate reply is routed and counted, and the heartbeat timeout starts last.
     */
    private void attachSession(MessageSession session, Payload payload) {
        this.session = session;

        rescueSession.getTransport().addChild(connection.getConnection());
        streamingSession.start(session);
        session.getVisitors().addAll(streamingSession.getVisitors());
        session.getVisitors().add(new SessionPayloadVisitor(this));
        // Every notification from the session's listeners resets the timeout.
        session.getListeners().add(timeoutScheduler::reset);

        session.send(payload);

        timeoutScheduler.start(new HeartbeatSender(session));
    }

    /**
     * The state changes synchronously; the actual teardown runs later on the executor. Only a user
     * close passes true, which sends ClientDisconnecting first.
     */
    private void disconnect(boolean disconnectConnection) {
        rescueSession.setState(new DisconnectingSessionState());
        scheduleDisconnect(disconnectConnection, true);
    }

    /**
     * Flag combinations used: a lost connection passes (false, false) and keeps the connection for
     * the retry, a server end or rejection passes (false, true), and a user close passes (true,
     * true).
     */
    private void scheduleDisconnect(boolean disconnectConnection, boolean disconnectSession) {
        executor.execute(() -> {
            session.clear();
            if (disconnectConnection) session.send(disconnectingPayload());

            streamingSession.stop();
            stopHeartbeat();

            if (disconnectSession) connection.disconnect();
        });
    }

    /**
     * Synchronized on the controller so concurrent calls stop the scheduler one at a time.
     */
    synchronized final void stopHeartbeat() {
        timeoutScheduler.stop();
    }

    private static Payload disconnectingPayload() {
        return Payload.asPayload(new ClientDisconnecting.Builder());
    }

    private static Payload connectingPayload(String sessionId) {
        return Payload.asPayload(new ClientConnecting.Builder().sessionId(sessionId));
    }

    private static Payload reconnectingPayload(String sessionId) {
        return Payload.asPayload(new ClientReconnecting.Builder().sessionId(sessionId));
    }
}
