// Stand-in for Google Play services' binder proxy base (obfuscated name com.google.android.gms.internal.base.a_2), which
// no registry here serves: the same proxy as internal.core.a_2.
package com.google.android.gms.internal.base;

import android.os.IBinder;

public class a_2 extends com.google.android.gms.internal.core.a_2 {
    protected a_2(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
