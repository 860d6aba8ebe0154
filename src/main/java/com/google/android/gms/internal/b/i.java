/*
 * Supplies the action string and interface descriptor for the SMS retriever service, along with
 * the fixed values 126 and 12451000, to the parent client. It turns the service binder into an e
 * for callers.
 */
package com.google.android.gms.internal.b;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class i extends com.google.android.gms.common.internal.g {
    public i(Context context, Looper looper, com.google.android.gms.common.internal.d settings,
            com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks callbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener listener) {
        super(context, looper, 126, settings, callbacks, listener);
    }

    @Override
    protected final IInterface a(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
        // If the binder is in this process and its local interface is an e, that object is used
        // directly. Otherwise a new f proxy forwards calls across the binder.
        return queryLocalInterface instanceof e ? (e) queryLocalInterface : new f(iBinder);
    }

    @Override
    protected final String a() {
        return "com.google.android.gms.auth.api.phone.service.SmsRetrieverApiService.START";
    }

    @Override
    protected final String b() {
        return "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";
    }

    @Override
    public final int f() {
        return 12451000;
    }
}
