/*
 * Runs a two-step capture stage: start asks the subclass's produceValue for an int and passes it
 * straight to the current listener on the calling thread. A null passed to withListener restores
 * the shared no-op default, so start never sees a null listener.
 */
package com.mivilin.rescuesdk.internal;

public abstract class AbstractDispatcher implements CaptureStage {

    private static final IndexCallback DEFAULT_LISTENER = NoOpListener.getInstance();

    private IndexCallback listener = DEFAULT_LISTENER;

    @Override
    public final void start() {
        int value = produceValue();
        listener.onValue(value);
    }

    @Override
    public CaptureStage withListener(IndexCallback listener) {
        if (listener != null) {
            this.listener = listener;
        } else {
            this.listener = DEFAULT_LISTENER;
        }
        return this;
    }

    protected abstract int produceValue();

}
