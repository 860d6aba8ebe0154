/*
 * Call that, when run against the connected client, casts it to j, casts its r() result to m, and
 * calls a on it with a new g wrapping this call.
 */
package com.google.android.gms.common.internal.a;

import android.os.RemoteException;

final class f extends i {
    f(com.google.android.gms.common.api.GoogleApiClient client) {
        super(client);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.b client) throws RemoteException {
        ((m) ((j) client).r()).a(new g(this));
    }
}
