// Stand-in for Google Play services' SMS-retriever service interface (obfuscated name com.google.android.gms.internal.b.e),
// which no registry here serves: starts the retriever; the answer comes to the callback.
package com.google.android.gms.internal.b;

import android.os.IInterface;
import android.os.RemoteException;

public interface e extends IInterface {
    void a(l callback) throws RemoteException;
}
