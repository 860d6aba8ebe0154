// Part of the stand-in for Google Play services, which no registry here serves under the names this code
// uses: the client of an API that needs the Play services app; it connects only where that app is installed.
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.GoogleApiClient;

public final class PlayServicesClient implements a_2.f {
    private final Context context;
    private boolean connected;
    private boolean failed;

    private PlayServicesClient(Context context) {
        this.context = context;
    }

    public static a_2.a_3<PlayServicesClient, Object> builder() {
        return new a_2.a_3<PlayServicesClient, Object>() {
            @Override
            public PlayServicesClient a(Context context, Looper looper, com.google.android.gms.common.internal.d settings,
                    Object options, GoogleApiClient.ConnectionCallbacks connectedListener, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
                return new PlayServicesClient(context);
            }
        };
    }

    @Override
    public void connect(GoogleApiClient owner) {
        synchronized (this) {
            connected = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
            failed = !connected;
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
    public synchronized boolean hasFailed() {
        return failed;
    }
}
