/*
 * Runnable that calls hide on the captured fade controller; MainThreadCallbacks posts it to the
 * main looper.
 */
package com.mivilin.rescuesdk.internal;

final class StopCallbackRunnable implements Runnable {
    private final FadeController arg$1;

    private StopCallbackRunnable(FadeController arg$1) {
        this.arg$1 = arg$1;
    }

    public static Runnable create(FadeController arg$1) {
        return new StopCallbackRunnable(arg$1);
    }

    @Override
    public final void run() {
        this.arg$1.hide();
    }
}
