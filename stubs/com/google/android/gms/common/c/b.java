// Stand-in for Google Play services' scheduled-executor provider (obfuscated name com.google.android.gms.common.c.b),
// which no registry here serves: hands out one shared scheduled executor.
package com.google.android.gms.common.c;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class b implements a_2.a_3 {
    private ScheduledExecutorService executor;

    b() {
    }

    @Override
    public synchronized ScheduledExecutorService a() {
        if (executor == null) {
            executor = Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1));
        }
        return executor;
    }
}
