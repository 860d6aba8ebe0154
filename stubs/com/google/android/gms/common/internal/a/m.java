// Stand-in for Google Play services' common service interface (obfuscated name com.google.android.gms.common.internal.a.m),
// which no registry here serves.
package com.google.android.gms.common.internal.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface m extends IInterface {
    void a(k callbacks) throws RemoteException;
}
