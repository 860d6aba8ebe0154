/*
 * Runs each task on the thread that owns the given Looper, by posting it to a Handler built for
 * that looper.
 */
package com.google.android.gms.common.util.a;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.internal.c.e;

import java.util.concurrent.Executor;

@KeepForSdk
public final class a_2 implements Executor {
    private final Handler a;

    @KeepForSdk
    public a_2(Looper looper) {
        this.a = new e(looper);
    }

    @Override
    public final void execute(@NonNull Runnable runnable) {
        // Posting only queues the task and returns; tasks then run one after another, in posting
        // order, on the looper's thread.
        this.a.post(runnable);
    }
}
