package com.google.android.gms.auth.api.a;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.d;
import com.google.android.gms.internal.b.i;

final class b extends com.google.android.gms.common.api.a_2.a_3 {
    b() {
    }

    @Override
    public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper, d clientSettings, Object options,
            com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectedListener, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Only the context, looper, settings and both listeners are passed on; the options
        // argument is not used.
        return new i(context, looper, clientSettings, connectedListener, connectionFailedListener);
    }
}
