/*
 * Base for binder proxies that send a request built by a() in three ways. a(code, parcel) returns
 * the reply, b(code, parcel) waits for the reply but drops it, and a(parcel) sends transaction 1
 * one-way.
 */
package com.google.android.gms.internal.core;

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

    protected final Parcel a() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.b_4);
        return obtain;
    }

    // Always sends transaction code 2; the code argument is not used.
    protected final Parcel a(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.a.transact(2, parcel, obtain, 0);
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
     * Unlike a(code, parcel), this uses the caller's code. Both parcels are recycled whatever the
     * outcome.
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

    protected final void a(Parcel parcel) throws RemoteException {
        try {
            // Flag 1 is FLAG_ONEWAY: transact returns without waiting, so there is no reply and no
            // remote exception to read.
            this.a.transact(1, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }
}
