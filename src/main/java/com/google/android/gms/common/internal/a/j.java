/*
 * Client for the service with descriptor
 * "com.google.android.gms.common.internal.service.ICommonService", passing 39 and the settings and
 * listeners to its superclass. It names the start action to bind with and turns the returned
 * IBinder into an m interface. That interface is either a local implementation or an n proxy.
 */
package com.google.android.gms.common.internal.a;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class j extends com.google.android.gms.common.internal.g {
    public j(Context context, Looper looper, com.google.android.gms.common.internal.d clientSettings,
            com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectedListener, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 39, clientSettings, connectedListener, connectionFailedListener);
    }

    @Override
    protected final IInterface a(IBinder iBinder) {
        // A null binder yields a null interface rather than a proxy around nothing.
        if (iBinder == null) {
            return null;
        }
        // If the binder lives in this process, queryLocalInterface returns its own object, which
        // is used directly when it is an m. Otherwise the binder is wrapped in an n proxy.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.ICommonService");
        return localInterface instanceof m ? (m) localInterface : new n(iBinder);
    }

    @Override
    public final String a() {
        return "com.google.android.gms.common.service.START";
    }

    @Override
    protected final String b() {
        // The descriptor here must equal the one used in queryLocalInterface above and in n, or
        // binders would not be matched.
        return "com.google.android.gms.common.internal.service.ICommonService";
    }
}
