package com.mivilin.rescuesdk.internal;

import java.util.concurrent.Executor;

/**
 * Passes every task straight to the delegate. Ordering comes from the delegate, which
 * SerialMediaClientLibProvider makes single-threaded.
 */
final class SerialExecutor implements Executor {
    private final Executor delegate;

    private SerialExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    public static Executor wrap(Executor delegate) {
        return new SerialExecutor(delegate);
    }

    @Override
    public final void execute(Runnable runnable) {
        delegate.execute(runnable);
    }
}
