// Stand-in for Google Play services' Float-valued setting (obfuscated name com.google.android.gms.common.a.e), which
// no registry here serves: a named value with its default.
package com.google.android.gms.common.a;

final class e extends a_2<Float> {
    e(String name, Float defaultValue) {
        super(name, defaultValue);
    }
}
