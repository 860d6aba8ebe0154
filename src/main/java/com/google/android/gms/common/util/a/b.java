/*
 * Creates threads from the platform default factory and gives every thread the same fixed name.
 * Each task is wrapped in d, which sets the thread priority to 0 before running it.
 */
package com.google.android.gms.common.util.a;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.s;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

@KeepForSdk
public final class b implements ThreadFactory {
    private final ThreadFactory c = Executors.defaultThreadFactory();
    private final int b;
    private final String a;

    @KeepForSdk
    public b(String name) {
        this(name, (byte) 0);
    }

    private b(String name, byte ignored) {
        this.a = (String) s.a((Object) name, "Name must not be null");
        this.b = 0;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = this.c.newThread(new d(runnable, this.b));
        // Every thread gets the identical name, unlike c, which adds a counter to tell them apart.
        newThread.setName(this.a);
        return newThread;
    }
}
