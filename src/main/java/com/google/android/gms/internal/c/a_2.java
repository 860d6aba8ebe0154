/*
 * Base for binder proxies. c() builds a request stamped with the interface token. a(code, parcel)
 * sends it and returns the reply, while b(code, parcel) sends it and discards the reply.
 */
package com.google.android.gms.internal.c;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class a_2 implements IInterface {
    private final IBinder a;
    private final String b_4;

    protected a_2(IBinder iBinder, String str) {
        this.a = iBinder;
        this.b_4 = str;
    }

    @Override
    public IBinder asBinder() {
        return this.a;
    }

    protected final Parcel c() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.b_4);
        return obtain;
    }

    /**
     * The caller owns the returned reply and must recycle it. The request is always recycled. If a
     * RuntimeException occurs, including one rethrown by readException, the reply is recycled
     * before the exception propagates.
     */
    protected final Parcel a(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.a.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Both parcels are recycled whatever the outcome, so the caller must not touch the request
     * afterwards.
     */
    protected final void b(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.a.transact(i, parcel, obtain, 0);
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }
}
