/*
 * Base for binder proxies. a() starts a request parcel stamped with the interface token, and
 * a(Parcel) sends it as transaction 1 and checks the reply for a remote exception.
 */
package com.google.android.gms.internal.b;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class a_2 implements IInterface {
    private final IBinder a;
    private final String b;

    protected a_2(IBinder iBinder, String str) {
        this.a = iBinder;
        this.b = str;
    }

    @Override
    public IBinder asBinder() {
        return this.a;
    }

    protected final Parcel a() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.b);
        return obtain;
    }

    /**
     * Takes ownership of the request: both parcels are recycled in finally, even when transact or
     * readException throws.
     */
    protected final void a(Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.a.transact(1, parcel, obtain, 0);
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }
}
