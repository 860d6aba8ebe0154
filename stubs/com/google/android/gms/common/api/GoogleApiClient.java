// Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api), which no registry here
// serves: connects the clients of its APIs and runs calls on them. A client that
// needs the Play services app fails to connect where that app is missing, as it is here.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GoogleApiClient {
    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    private final Context context;
    private final Looper looper;
    private final List<com.google.android.gms.common.api.a_2<?>> apis;
    private final Map<com.google.android.gms.common.api.a_2<?>, com.google.android.gms.common.api.a_2.f> clients = new LinkedHashMap<>();
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler handler;
    private int state = DISCONNECTED;
    private ConnectionResult failure;

    protected GoogleApiClient(Context context, List<com.google.android.gms.common.api.a_2<?>> apis, List<ConnectionCallbacks> connectionCallbacks, List<OnConnectionFailedListener> failedListeners) {
        this.context = context;
        this.looper = Looper.getMainLooper();
        this.apis = new ArrayList<>(apis);
        this.connectionCallbacks = new ArrayList<>(connectionCallbacks);
        this.failedListeners = new ArrayList<>(failedListeners);
        this.handler = new Handler(looper);
    }

    /** Adds a connection callback and a failure listener. */
    void addListeners(ConnectionCallbacks callback, OnConnectionFailedListener listener) {
        connectionCallbacks.add(callback);
        failedListeners.add(listener);
    }

    public Context getContext() {
        return context;
    }

    /** Builds the clients once, then connects them. */
    public void connect() {
        List<com.google.android.gms.common.api.a_2.f> toConnect;
        synchronized (this) {
            if (state != DISCONNECTED) {
                return;
            }
            state = CONNECTING;
            failure = null;
            if (clients.isEmpty()) {
                for (com.google.android.gms.common.api.a_2<?> api : apis) {
                    clients.put(api, build(api));
                }
            }
            toConnect = new ArrayList<>(clients.values());
        }
        for (com.google.android.gms.common.api.a_2.f client : toConnect) {
            client.connect(this);
        }
        onClientStateChanged();
    }

    private <O> com.google.android.gms.common.api.a_2.f build(com.google.android.gms.common.api.a_2<O> api) {
        return api.builder().a(context, looper, new com.google.android.gms.common.internal.d(), null, null, null);
    }

    /** Called by a client when it has connected or failed. */
    public void onClientStateChanged() {
        boolean connected = false;
        ConnectionResult failed = null;
        synchronized (this) {
            if (state != CONNECTING) {
                return;
            }
            boolean all = true;
            for (com.google.android.gms.common.api.a_2.f client : clients.values()) {
                if (client.hasFailed()) {
                    failed = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
                }
                all &= client.isConnected();
            }
            if (failed != null) {
                state = DISCONNECTED;
                failure = failed;
                for (com.google.android.gms.common.api.a_2.f client : clients.values()) {
                    client.disconnect();
                }
            } else if (all) {
                state = CONNECTED;
                connected = true;
            } else {
                return;
            }
            notifyAll();
        }
        final ConnectionResult result = failed;
        final boolean success = connected;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    for (ConnectionCallbacks callback : connectionCallbacks) {
                        callback.onConnected(null);
                    }
                } else {
                    for (OnConnectionFailedListener listener : failedListeners) {
                        listener.onConnectionFailed(result);
                    }
                }
            }
        });
    }

    /** Waits up to the timeout; not on the main thread. */
    public ConnectionResult blockingConnect(long time, TimeUnit unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("blockingConnect must not be called on the main thread");
        }
        connect();
        long end = System.nanoTime() + unit.toNanos(time);
        synchronized (this) {
            while (state == CONNECTING) {
                long left = end - System.nanoTime();
                if (left <= 0) {
                    return new ConnectionResult(ConnectionResult.TIMEOUT);
                }
                try {
                    TimeUnit.NANOSECONDS.timedWait(this, left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return new ConnectionResult(ConnectionResult.TIMEOUT);
                }
            }
            return state == CONNECTED ? new ConnectionResult(ConnectionResult.SUCCESS)
                    : failure != null ? failure : new ConnectionResult(ConnectionResult.SERVICE_MISSING);
        }
    }

    /** Whether the API's client is connected. */
    public synchronized boolean hasConnectedApi(com.google.android.gms.common.api.a_2<?> api) {
        com.google.android.gms.common.api.a_2.f client = clients.get(api);
        return state == CONNECTED && client != null && client.isConnected();
    }

    /** The connected client of the API, or null. */
    public synchronized com.google.android.gms.common.api.a_2.f getClient(com.google.android.gms.common.api.a_2<?> api) {
        return hasConnectedApi(api) ? clients.get(api) : null;
    }

    /** Runs the call on this client; its result comes through the returned pending result. */
    public <R extends h, T extends e<R>> T execute(T call) {
        call.run(this);
        return call;
    }

    public void disconnect() {
        List<com.google.android.gms.common.api.a_2.f> toDisconnect;
        synchronized (this) {
            state = DISCONNECTED;
            toDisconnect = new ArrayList<>(clients.values());
            notifyAll();
        }
        for (com.google.android.gms.common.api.a_2.f client : toDisconnect) {
            client.disconnect();
        }
    }

    public synchronized boolean isConnected() {
        return state == CONNECTED;
    }

    public synchronized boolean isConnecting() {
        return state == CONNECTING;
    }

    /** Told when the client has connected or the connection is suspended. */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Told when connecting failed. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final List<com.google.android.gms.common.api.a_2<?>> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> listeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(com.google.android.gms.common.api.a_2<?> api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            listeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, apis, callbacks, listeners);
        }
    }
}
