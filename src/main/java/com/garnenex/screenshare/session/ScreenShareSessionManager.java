package com.garnenex.screenshare.session;

import com.garnenex.screenshare.model.ConnectionState;
import com.garnenex.screenshare.model.ShareSession;
import com.mivilin.rescuesdk.api.session.Session;

import java.util.Observable;

/**
 * Process-wide holder of the remote-support session: the share the user asked for, the SDK session
 * once created, and the observable every screen and the service follow its state through.
 */
public final class ScreenShareSessionManager {

    private static final ScreenShareSessionManager instance = new ScreenShareSessionManager();

    private final StateObservable stateObservable = new StateObservable();
    private ShareSession shareSession;
    private Session session;

    private ScreenShareSessionManager() {
    }

    public static ScreenShareSessionManager getInstance() {
        return instance;
    }

    public StateObservable getStateObservable() {
        return stateObservable;
    }

    /**
     * Called once the SDK has created the session for the share the user entered a PIN for.
     */
    public synchronized void setSession(ShareSession shareSession, Session session) {
        this.shareSession = shareSession;
        this.session = session;
    }

    public synchronized ShareSession getShareSession() {
        return shareSession;
    }

    public synchronized Session getSession() {
        return session;
    }

    public synchronized boolean hasSession() {
        return session != null;
    }

    /**
     * Ends the session from this side; the SDK then reports disconnecting and disconnected.
     */
    public synchronized void end() {
        if (session != null) {
            session.disconnect();
        }
    }

    /**
     * Forgets the session once it is over; the last state stays readable.
     */
    public synchronized void clear() {
        session = null;
        shareSession = null;
    }

    /**
     * Hands each state to its observers; the last one is kept for screens that open later.
     */
    public static final class StateObservable extends Observable {
        private ConnectionState state;

        public void notifyObservers(ConnectionState state) {
            synchronized (this) {
                this.state = state;
                setChanged();
            }
            super.notifyObservers(state);
        }

        public synchronized ConnectionState getState() {
            return state;
        }
    }
}
