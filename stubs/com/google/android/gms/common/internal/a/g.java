// Stand-in for Google Play services' common-service callback stub (obfuscated name com.google.android.gms.common.internal.a.g),
// which no registry here serves: the service's answer (transaction 1, a status code) ends the call.
package com.google.android.gms.common.internal.a;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

final class g extends com.google.android.gms.internal.core.b implements k {
    private final h call;

    g(h call) {
        super("com.google.android.gms.common.internal.service.ICommonCallbacks");
        this.call = call;
    }

    @Override
    protected boolean a(int code, Parcel parcel, Parcel reply) throws RemoteException {
        if (code != 1) {
            return false;
        }
        call.setResult(new Status(parcel.readInt()));
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
