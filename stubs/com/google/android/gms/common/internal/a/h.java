// Stand-in for Google Play services' common-API call (obfuscated name com.google.android.gms.common.internal.a.h), which
// no registry here serves: runs on the Common API's client of a GoogleApiClient; without a connected
// client, or when the service fails, it ends with a failed status.
package com.google.android.gms.common.internal.a;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

abstract class h extends com.google.android.gms.common.api.e<Status> {
    h(com.google.android.gms.common.api.GoogleApiClient client) {
    }

    /** The result for a failed status. */
    public abstract com.google.android.gms.common.api.h a(Status status);

    /** Runs the call on the connected client. */
    protected abstract void a(com.google.android.gms.common.api.a_2.b client) throws RemoteException;

    @Override
    protected void run(com.google.android.gms.common.api.GoogleApiClient client) {
        com.google.android.gms.common.api.a_2.b connected = client.getClient(a_2.b);
        if (connected == null) {
            setResult((Status) a(new Status(Status.API_NOT_CONNECTED)));
            return;
        }
        try {
            a(connected);
        } catch (RemoteException e) {
            setResult((Status) a(new Status(Status.INTERNAL_ERROR, e.toString())));
        }
    }
}
