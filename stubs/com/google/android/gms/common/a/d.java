// Stand-in for Google Play services' Integer-valued setting (obfuscated name com.google.android.gms.common.a.d), which
// no registry here serves: a named value with its default.
package com.google.android.gms.common.a;

final class d extends a_2<Integer> {
    d(String name, Integer defaultValue) {
        super(name, defaultValue);
    }
}
