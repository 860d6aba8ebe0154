/*
 * Base for receiving-side binder stubs. onTransact checks the token on app-range codes and passes
 * them to a(), which subclasses override; by default a() returns false for every code.
 */
package com.google.android.gms.internal.b;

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

    protected boolean a(int i, Parcel parcel) throws RemoteException {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        // Codes above the user transaction range are left to Binder itself.
        if (i > 16777215) {
            handled = super.onTransact(i, parcel, reply, flags);
        } else {
            // enforceInterface throws a SecurityException when the caller's token differs from
            // this stub's descriptor, so a() only sees matching calls.
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        if (handled) {
            return true;
        }
        // a() receives the request parcel but not the reply.
        return a(i, parcel);
    }
}
