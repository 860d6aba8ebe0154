/*
 * Bridges audio playout to the streaming gate: while playout runs, it is registered as a toggle
 * and enables the gate unless the gate is already active.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

public class CallStreamingAdapter implements StreamingToggle, AudioFlowListener {

    StreamingGate gate;

    @Inject
    public CallStreamingAdapter(StreamingGate gate) {
        this.gate = gate;
    }

    @Override
    public void onPlayoutStarted() {
        gate.addToggle(this);
        if (!gate.isActive()) {
            gate.setEnabled(true);
        }
    }

    @Override
    public void onPlayoutStopped() {
        if (!gate.isActive()) {
            gate.setEnabled(false);
        }
        gate.removeToggle(this);
    }

    /**
     * disable and enable let the gate switch streaming through this toggle while it is registered.
     */
    @Override
    public void disable() {
        gate.setEnabled(false);
    }

    @Override
    public void enable() {
        gate.setEnabled(true);
    }
}
