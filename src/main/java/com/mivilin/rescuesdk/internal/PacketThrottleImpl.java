/*
 * Limits sending by permits: each acquire sends an AckPacket and spends a permit, and at zero the
 * gate closes so await blocks until an incoming AckPacket returns a permit. An incoming IntPacket
 * with value 20 logs a disconnect and cancels, which opens the gate, makes acquire a no-op and
 * makes await throw InterruptedException.
 */
package com.mivilin.rescuesdk.internal;

import android.os.ConditionVariable;

import org.slf4j.Logger;

public class PacketThrottleImpl implements PacketThrottle, PacketHandler {

    private static final AckPacket NO_OP_MESSAGE = new AckPacket();
    /**
     * Three acquires without an answering AckPacket close the gate.
     */
    private static final int INITIAL_PERMITS = 3;
    private final Logger logger;
    private PacketSink sink;
    private ConditionVariable gate;
    private int permits;
    private boolean cancelled;


    {
        gate = new ConditionVariable(true);
        logger = InternalLoggerFactory.getLogger(getClass());
        cancelled = false;
    }

    public PacketThrottleImpl(PacketSink sink) {
        this.sink = sink;

        permits = INITIAL_PERMITS;
    }

    @Override
    public synchronized void acquire() {
        if (cancelled) {
            return;
        }

        sink.send(NO_OP_MESSAGE);

        // acquire itself never blocks; permits can drop below zero if callers skip await.
        permits--;

        if (permits == 0) {
            gate.close();
        }
    }

    @Override
    public synchronized void cancel() {
        cancelled = true;
        gate.open();
    }

    /**
     * Not synchronized, so a thread blocked here does not hold the lock that releasePermit and
     * cancel need to open the gate.
     */
    @Override
    public void await() throws InterruptedException {
        gate.block();

        if (cancelled) {
            throw new InterruptedException();
        }
    }

    @Override
    public boolean handle(ReadableMessage msg) {
        if (msg instanceof IntPacket) {
            return handleIntPacket((IntPacket)msg);
        } else if (msg instanceof AckPacket) {
            releasePermit();
            return true;
        }
        return false;
    }

    private boolean handleIntPacket(IntPacket packet) {
        switch (packet.getValue()) {
            case 20:
                logger.info("RCPackets: SPECIAL: Disconnect!");
                cancel();
                return true;
            default:
                return false;
        }
    }

    private synchronized void releasePermit() {
        permits++;
        gate.open();
    }
}
