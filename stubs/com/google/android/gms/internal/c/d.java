// Stand-in for Google Play services' stub interceptor (obfuscated name com.google.android.gms.internal.c.d), which no
// registry here serves: the type of the stub base's unused interceptor field.
package com.google.android.gms.internal.c;

public interface d {
}
