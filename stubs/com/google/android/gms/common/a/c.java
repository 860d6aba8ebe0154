// Stand-in for Google Play services' Long-valued setting (obfuscated name com.google.android.gms.common.a.c), which
// no registry here serves: a named value with its default.
package com.google.android.gms.common.a;

final class c extends a_2<Long> {
    c(String name, Long defaultValue) {
        super(name, defaultValue);
    }
}
