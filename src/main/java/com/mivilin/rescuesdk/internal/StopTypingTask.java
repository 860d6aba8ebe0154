/*
 * Runnable that calls stopTyping on its TypingIndicator. TypingIndicator schedules one three
 * seconds after each typing message.
 */
package com.mivilin.rescuesdk.internal;

final class StopTypingTask implements Runnable {

    private final TypingIndicator indicator;

    private StopTypingTask(TypingIndicator indicator) {
        this.indicator = indicator;
    }

    public static Runnable of(TypingIndicator indicator) {
        return new StopTypingTask(indicator);
    }

    @Override
    public final void run() {
        indicator.stopTyping();
    }
}
