// Stand-in for Google Play services' Boolean-valued setting (obfuscated name com.google.android.gms.common.a.b), which
// no registry here serves: a named value with its default.
package com.google.android.gms.common.a;

final class b extends a_2<Boolean> {
    b(String name, Boolean defaultValue) {
        super(name, defaultValue);
    }
}
