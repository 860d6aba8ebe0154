// Stand-in for Google Play services' client settings (obfuscated name com.google.android.gms.common.internal.d),
// which no registry here serves: what a client is built with besides context and looper; here nothing.
package com.google.android.gms.common.internal;

public final class d {
    public d() {
    }
}
