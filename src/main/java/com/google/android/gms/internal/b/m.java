/*
 * Base for SMS retriever calls. When run against an i client, it stores the task source and lets
 * the subclass call the service; a(Status) then finishes that source.
 */
package com.google.android.gms.internal.b;

import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.n;

abstract class m extends n {
    private com.google.android.gms.tasks.g<Void> a;

    private m() {
    }

    m(byte ignored) {
        this();
    }

    /**
     * Only valid after the client-side a(apiClient, source) runs, because this.a is null until
     * then. A successful status completes with null, and any other status fails with an
     * ApiException.
     */
    protected final void a(Status status) {
        com.google.android.gms.tasks.g<Void> source = this.a;
        if (status.isSuccess()) {
            source.a((Void) null);
        } else {
            source.a(new ApiException(status));
        }
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b apiClient, com.google.android.gms.tasks.g source)
            throws RemoteException {
        // The cast throws ClassCastException unless the client is an i.
        i smsRetrieverClient = (i) apiClient;
        this.a = source;
        a((e) smsRetrieverClient.r());
    }

    protected abstract void a(e service) throws RemoteException;
}
