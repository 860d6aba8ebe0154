// Stand-in for Google Play services' advertising-id service interface (obfuscated name com.google.android.gms.internal.a.e),
// which no registry here serves.
package com.google.android.gms.internal.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface e extends IInterface {
    String a() throws RemoteException;

    boolean b() throws RemoteException;

    boolean c() throws RemoteException;
}
