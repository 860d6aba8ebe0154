// Stand-in for Google Play services' String-valued setting (obfuscated name com.google.android.gms.common.a.f), which
// no registry here serves: a named value with its default.
package com.google.android.gms.common.a;

final class f extends a_2<String> {
    f(String name, String defaultValue) {
        super(name, defaultValue);
    }
}
