// Stand-in for Google Play services' parcel helper (obfuscated name com.google.android.gms.internal.a.c), which no
// registry here serves: booleans in parcels, as ints.
package com.google.android.gms.internal.a;

import android.os.Parcel;

public final class c {
    private c() {
    }

    /** Reads a boolean. */
    public static boolean a(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    /** Writes the boolean true. */
    public static void b(Parcel parcel) {
        parcel.writeInt(1);
    }
}
