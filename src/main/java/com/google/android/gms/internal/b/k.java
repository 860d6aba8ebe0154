/*
 * Concrete call that invokes the service's a() with an l built around this call.
 */
package com.google.android.gms.internal.b;

import android.os.RemoteException;

final class k extends m {
    k() {
        super((byte) 0);
    }

    @Override
    protected final void a(e service) throws RemoteException {
        service.a(new l(this));
    }
}
