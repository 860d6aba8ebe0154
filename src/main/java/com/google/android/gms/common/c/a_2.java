/*
 * Keeps one process-wide provider of a ScheduledExecutorService, created on first request and
 * returned on every later one.
 */
package com.google.android.gms.common.c;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.concurrent.ScheduledExecutorService;

@KeepForSdk
public final class a_2 {
    private static a_3 a;

    public interface a_3 {
        @KeepForSdk
        ScheduledExecutorService a();
    }

    @KeepForSdk
    public static synchronized a_3 a() {
        a_3 provider;
        synchronized (a_2.class) {
            // The first call creates a b and caches it in a, and later calls return that same
            // object. The class lock keeps concurrent first calls from creating two.
            if (a != null) {
                provider = a;
            } else {
                provider = new b();
                a = provider;
            }
        }
        return provider;
    }
}
