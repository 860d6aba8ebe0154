// Stand-in for Google Play services' Common API client builder (obfuscated name com.google.android.gms.common.internal.a.c),
// which no registry here serves: builds the common service's client j.
package com.google.android.gms.common.internal.a;

import android.content.Context;
import android.os.Looper;

final class c extends com.google.android.gms.common.api.a_2.a_3<j, Object> {
    c() {
    }

    @Override
    public j a(Context context, Looper looper, com.google.android.gms.common.internal.d settings, Object options,
            com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectedListener, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        return new j(context, looper, settings, connectedListener, connectionFailedListener);
    }
}
