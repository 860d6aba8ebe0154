/*
 * Proxy that implements m over an IBinder carrying the same descriptor string that j uses.
 */
package com.google.android.gms.common.internal.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class n extends com.google.android.gms.internal.base.a_2 implements m {
    n(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.service.ICommonService");
    }

    @Override
    public final void a(k callbacks) throws RemoteException {
        // The parcel comes from the inherited a(); c.a writes the callbacks into it, and a(parcel)
        // hands it to the base to be sent.
        Parcel parcel = a();
        com.google.android.gms.internal.base.c.a(parcel, callbacks);
        a(parcel);
    }
}
