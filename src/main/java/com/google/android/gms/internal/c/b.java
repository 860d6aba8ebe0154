/*
 * Base for receiving-side binder stubs. onTransact checks the token on app-range codes, then hands
 * the request and reply parcels to a(), which subclasses override to handle a code and return
 * true.
 */
package com.google.android.gms.internal.c;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class b extends Binder implements IInterface {
    private static d a;

    protected b(String str) {
        attachInterface(this, str);
    }

    @Override
    public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        // Codes above the user transaction range are left to Binder itself.
        if (code > 16777215) {
            handled = super.onTransact(code, parcel, reply, flags);
        } else {
            // A mismatched token makes enforceInterface throw a SecurityException before a() runs.
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        if (handled) {
            return true;
        }
        return a(code, parcel, reply);
    }

    /**
     * The default handles nothing; returning false tells Binder the code is unknown.
     */
    protected boolean a(int i, Parcel parcel, Parcel reply) throws RemoteException {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
