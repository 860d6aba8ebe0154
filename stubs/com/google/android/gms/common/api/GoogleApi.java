// Stand-in for Google Play services' GoogleApi (com.google.android.gms.common.api), which no registry here serves: the
// client of one API; runs task calls on its connected client.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.n;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.g;

import java.util.Collections;

public class GoogleApi<O> {
    private final Context context;
    private final a_2<O> api;
    private final com.google.android.gms.common.api.internal.a_2 exceptionMapper;

    public GoogleApi(Context context, a_2<O> api, O options, com.google.android.gms.common.api.internal.a_2 exceptionMapper) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.api = api;
        this.exceptionMapper = exceptionMapper;
    }

    /** A client for this API alone. */
    public GoogleApiClient asGoogleApiClient() {
        return new GoogleApiClient(context, Collections.<a_2<?>>singletonList(api), Collections.<GoogleApiClient.ConnectionCallbacks>emptyList(),
                Collections.<GoogleApiClient.OnConnectionFailedListener>emptyList());
    }

    /** Connects, runs the call on the connected client and gives its task; a failed connect fails the task. */
    public <A extends a_2.b, R> Task<R> doWrite(final n<A, R> call) {
        final g<R> source = new g<>();
        final GoogleApiClient connection = new GoogleApiClient.Builder(context).addApi(api).build();
        GoogleApiClient.ConnectionCallbacks onConnected = new GoogleApiClient.ConnectionCallbacks() {
            @Override
            @SuppressWarnings("unchecked")
            public void onConnected(Bundle hint) {
                try {
                    call.run((A) connection.getClient(api), source);
                } catch (RemoteException e) {
                    source.a(exceptionMapper.a(new Status(Status.INTERNAL_ERROR, e.toString())));
                }
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        };
        GoogleApiClient.OnConnectionFailedListener onFailed = new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult result) {
                source.a(exceptionMapper.a(new Status(Status.API_NOT_CONNECTED, "connection failed: " + result.getErrorCode())));
            }
        };
        connection.addListeners(onConnected, onFailed);
        connection.connect();
        return source.a();
    }
}
