package com.mivilin.rescuesdk.internal;

import com.google.inject.Provider;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;

import org.slf4j.Logger;

/**
 * One remote control request on a connection: it reads the request header lines, then creates and
 * starts the matching session.
 */
public class RemoteControlRequest extends DisposableBase implements StartableSubsystem {

    private final Logger log = InternalLoggerFactory.getLogger(getClass());

    private final Executor executor;
    final Connection stream;
    private final PauseStateTracker negotiationFactory;
    private final Map<String, Provider<RemoteSession>> providers;
    private final RemoteViewClientFactoryHost sessionFactory;
    private RemoteViewClient session;
    /**
     * Shared by start and dispose under the object lock; once set, no session can be started.
     */
    private boolean started;

    public RemoteControlRequest(Executor executor,
                                 PauseStateTracker negotiationFactory,
                                 RemoteViewClientFactoryHost sessionFactory,
                                 Connection stream,
                                 Map<String, Provider<RemoteSession>> providers) {
        this.executor = executor;
        this.negotiationFactory = negotiationFactory;
        this.sessionFactory = sessionFactory;
        this.stream = stream;
        this.providers = providers;
    }

    @Override
    public void start() {
        executor.execute(new NegotiationTask());
    }

    class NegotiationTask implements Runnable {

        private NegotiationTask() {
        }

        @Override
        public void run() {
            try {
                // Three lines are read in this order; only the third, the request type, is used,
                // so the read order must stay.
                readSecondLine();
                readFirstLine();
                String requestString = readRequestType();
                startSession(requestString);
            } catch (IOException e) {
                log.error("RC negotiation failed.");
            }
        }
    }

    @Override
    protected synchronized void onDispose() {
        if (!this.started) {
            this.started = true;

            // A running session tells listeners only after its disconnect finishes; the listener
            // removes itself so it runs once.
            if (this.session != null) {
                session.addDisconnectListener(new DisconnectListener() {
                    @Override
                    public void onDisconnected() {
                        session.removeDisconnectListener(this);
                        notifyListeners();
                    }
                });

                this.session.disconnect();
            } else {
                // With no session, the stream is closed and listeners are notified on the
                // executor.
                executor.execute(SessionCleanupTask.create(this));
            }
        }
    }

    /**
     * Synchronized with onDispose, so a session cannot be created while disposal is in progress.
     */
    private synchronized void startSession(String typeString) {
        if (!this.started) {
            PacketWriter writer = new ResponseWriter(this.stream);
            try {
                this.session = createSession(typeString, this.stream);
                this.session.start();
            } catch (SessionException sessionException) {
                // Session is unable to be started
                try {
                    writer.write(FailResponse.code8Failure());
                } catch (IOException e) {
                }

                log.error("RC initialization failed.");
            } catch (RemoteControlException controlException) {
                try {
                    writer.write(FailResponse.code4Failure());
                } catch (IOException e) {
                }
            }
        }
    }

    private RemoteViewClient createSession(String typeString, Connection stream) throws SessionException, RemoteControlException {
        // The request type must exactly match a key in the provider map.
        if (!providers.containsKey(typeString)) {
            log.error("Unsupported Remote Control request type received: [{}]", typeString);
            throw new RemoteControlException("Invalid remote control type received.");
        }

        RemoteSession remoteSession = this.providers.get(typeString).get();
        return this.sessionFactory.create(stream, remoteSession, this.negotiationFactory.isPaused());
    }

    private String readFirstLine() throws IOException {
        return this.stream.getSession().readLine();
    }

    private String readSecondLine() throws IOException {
        return this.stream.getSession().readLine();
    }

    private String readRequestType() throws IOException {
        return this.stream.getSession().readLine();
    }

    class RemoteControlException extends Exception {

        public RemoteControlException(String message) {
            super(message);
        }
    }
}
