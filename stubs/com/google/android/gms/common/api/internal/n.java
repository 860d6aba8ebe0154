// Stand-in for Google Play services' TaskApiCall (obfuscated name com.google.android.gms.common.api.internal.n), which
// no registry here serves: a call that completes a task source when run on its client.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.tasks.g;

public abstract class n<A extends a_2.b, R> {
    protected abstract void a(A client, g<R> source) throws RemoteException;

    /** Runs the call on the client. */
    public final void run(A client, g<R> source) throws RemoteException {
        a(client, source);
    }
}
