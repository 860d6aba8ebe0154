/*
 * Named, typed value with a default. The static a overloads pick a subclass by value type: Integer
 * goes to d, Float to e, String to f, Boolean to b and Long to c. Each subclass is given the name
 * and the default.
 */
package com.google.android.gms.common.a;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public abstract class a_2<T> {
    private static final Object c = new Object();
    private static a_3 d = null;
    private static int e = 0;
    private T f = null;
    protected final String a;
    protected final T b;

    private interface a_3 {
    }

    /**
     * a keeps the name and b the default, both final, so subclasses read them but cannot replace
     * them after construction.
     */
    protected a_2(String name, T defaultValue) {
        this.a = name;
        this.b = defaultValue;
    }

    @KeepForSdk
    public static a_2<Integer> a(String name, Integer defaultValue) {
        return new d(name, defaultValue);
    }

    @KeepForSdk
    public static a_2<Float> a(String name, Float defaultValue) {
        return new e(name, defaultValue);
    }

    @KeepForSdk
    public static a_2<String> a(String name, String defaultValue) {
        return new f(name, defaultValue);
    }

    @KeepForSdk
    public static a_2<Boolean> a(String name, boolean defaultValue) {
        // This overload takes a primitive boolean and boxes it with Boolean.valueOf, so unlike the
        // other overloads it can never be given a null default.
        return new b(name, Boolean.valueOf(defaultValue));
    }

    @KeepForSdk
    public static a_2<Long> a(String name, Long defaultValue) {
        return new c(name, defaultValue);
    }
}
