package com.google.android.gms.common.util.a;

/**
 * Sets the thread priority inside the new thread before running the wrapped task.
 */
final class d implements Runnable {
    private final Runnable a;
    private final int b;

    public d(Runnable runnable, int priority) {
        this.a = runnable;
        // The requested priority is ignored; threads always run at priority 0.
        this.b = 0;
    }

    @Override
    public final void run() {
        // Must run on the worker thread itself, since setThreadPriority applies to the calling
        // thread.
        android.os.Process.setThreadPriority(this.b);
        this.a.run();
    }
}
