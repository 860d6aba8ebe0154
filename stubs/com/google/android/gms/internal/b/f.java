// Stand-in for Google Play services' SMS-retriever service proxy (obfuscated name com.google.android.gms.internal.b.f),
// which no registry here serves: sends the call over the service's binder.
package com.google.android.gms.internal.b;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class f extends a_2 implements e {
    f(IBinder binder) {
        super(binder, "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
    }

    @Override
    public void a(l callback) throws RemoteException {
        Parcel data = a();
        data.writeStrongBinder(callback);
        a(data);
    }
}
