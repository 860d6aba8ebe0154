/*
 * Runnable that calls show on the captured fade controller; MainThreadCallbacks posts it to the
 * main looper.
 */
package com.mivilin.rescuesdk.internal;

final class StartCallbackRunnable implements Runnable {
    private final FadeController arg$1;

    private StartCallbackRunnable(FadeController arg$1) {
        this.arg$1 = arg$1;
    }

    public static Runnable create(FadeController arg$1) {
        return new StartCallbackRunnable(arg$1);
    }

    @Override
    public final void run() {
        this.arg$1.show();
    }
}
