// Stand-in for Google Play services' parcel helper (obfuscated name com.google.android.gms.internal.base.c), which no
// registry here serves: writes an interface into a parcel as its binder.
package com.google.android.gms.internal.base;

import android.os.IInterface;
import android.os.Parcel;

public final class c {
    private c() {
    }

    public static void a(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
