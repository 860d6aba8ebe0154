// Stand-in for Google Play services' preconditions (obfuscated name com.google.android.gms.common.internal.s), which
// no registry here serves.
package com.google.android.gms.common.internal;

public final class s {
    private s() {
    }

    /** The reference itself; a null one throws NullPointerException with the message. */
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
