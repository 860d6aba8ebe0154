// Stand-in for Google Play services' logger (obfuscated name com.google.android.gms.common.internal.j), which no
// registry here serves: the tag it logs under.
package com.google.android.gms.common.internal;

public final class j {
    private final String tag;

    public j(String tag) {
        this.tag = tag;
    }
}
