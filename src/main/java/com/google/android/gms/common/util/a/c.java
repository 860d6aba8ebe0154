/*
 * Creates threads from the platform default factory and names each one with the given prefix plus
 * a running index. Each task is wrapped in d, which sets the thread priority to 0 before running
 * it.
 */
package com.google.android.gms.common.util.a;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.s;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@KeepForSdk
public final class c implements ThreadFactory {
    /**
     * getAndIncrement is atomic, so indices stay unique even when several callers create threads
     * at once.
     */
    private final AtomicInteger c = new AtomicInteger();
    private final ThreadFactory d = Executors.defaultThreadFactory();
    private final int b;
    private final String a;

    @KeepForSdk
    public c(String name) {
        this(name, (byte) 0);
    }

    private c(String name, byte ignored) {
        this.a = (String) s.a((Object) name, "Name must not be null");
        this.b = 0;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = this.d.newThread(new d(runnable, this.b));
        // For the name "io", the first three threads are io[0], io[1] and io[2]. The builder
        // reserves 13 extra chars: up to 11 for an int and 2 for the brackets.
        String str = this.a;
        // Thread names take the form "name[n]" with a running counter.
        newThread.setName(new StringBuilder(String.valueOf(str).length() + 13).append(str).append("[").append(this.c.getAndIncrement()).append("]").toString());
        return newThread;
    }
}
