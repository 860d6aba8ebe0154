/*
 * Static wiring for the API named "Common.API": a client key, a builder of class c, the API
 * descriptor built from both, and a shared e instance in c.
 */
package com.google.android.gms.common.internal.a;

import com.google.android.gms.common.annotation.KeepForSdk;

public final class a_2 {
    @KeepForSdk
    public static final com.google.android.gms.common.api.a_2.g<j> a = new com.google.android.gms.common.api.a_2.g<>();
    private static final com.google.android.gms.common.api.a_2.a_3<j, Object> d = new c();
    @KeepForSdk
    public static final com.google.android.gms.common.api.a_2<Object> b = new com.google.android.gms.common.api.a_2<>("Common.API", a_2.d, a_2.a);
    public static final d c = new e();
}
