// Stand-in for Google Play services' LocationServices (com.google.android.gms.location), which no registry here serves:
// the location API, served on the device itself, so its client is always connected.
package com.google.android.gms.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {
    public static final a_2<Object> API = new a_2<>("LocationServices.API", new a_2.a_3<LocalClient, Object>() {
        @Override
        public LocalClient a(Context context, Looper looper, com.google.android.gms.common.internal.d settings, Object options,
                GoogleApiClient.ConnectionCallbacks connectedListener, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
            return new LocalClient();
        }
    }, new a_2.g<LocalClient>());

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }

    static final class LocalClient implements a_2.f {
        private boolean connected;

        @Override
        public void connect(GoogleApiClient owner) {
            synchronized (this) {
                connected = true;
            }
            owner.onClientStateChanged();
        }

        @Override
        public synchronized void disconnect() {
            connected = false;
        }

        @Override
        public synchronized boolean isConnected() {
            return connected;
        }

        @Override
        public boolean hasFailed() {
            return false;
        }
    }
}
