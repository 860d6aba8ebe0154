/*
 * Sends calls to a remote binder object under the interface descriptor passed to the parent.
 * Transaction 1 carries an empty request and reads back a string; transactions 2 and 6 each read
 * back a boolean.
 */
package com.google.android.gms.internal.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class g extends a_2 implements e {
    g(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String a() throws RemoteException {
        Parcel reply = a(1, b_());
        String readString = reply.readString();
        // The value is read before the reply is recycled, because a recycled parcel goes back to
        // the pool and must not be read.
        reply.recycle();
        return readString;
    }

    @Override
    public final boolean b() throws RemoteException {
        Parcel data = b_();
        c.b(data);
        data = a(2, data);
        boolean result = c.a(data);
        data.recycle();
        return result;
    }

    @Override
    public final boolean c() throws RemoteException {
        Parcel reply = a(6, b_());
        // The request for code 6 carries only what b_() put in it, and the boolean is read from
        // the reply.
        boolean result = c.a(reply);
        reply.recycle();
        return result;
    }
}
