// Stand-in for Google Play services' SMS-retriever result callback (obfuscated name com.google.android.gms.internal.b.l),
// which no registry here serves: the service's answer (transaction 1, a status code) ends the call.
package com.google.android.gms.internal.b;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

final class l extends b {
    private final k call;

    l(k call) {
        super("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverResultCallback");
        this.call = call;
    }

    @Override
    protected boolean a(int code, Parcel parcel) {
        if (code != 1) {
            return false;
        }
        call.a(new Status(parcel.readInt()));
        return true;
    }
}
