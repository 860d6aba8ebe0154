/*
 * Sender loop that takes prioritized packets from a FIFO priority queue and writes each one as an
 * eight-byte little-endian header (channel id, then length) followed by its bytes. One shared
 * stopped flag ends the loop, makes enqueue throw and ends drainQueue. It is set on a write
 * failure, on any other exception in the loop, or when onStart is called. When the loop ends,
 * finishCallback fires, and ChannelSession uses it to stop both the sender and the receiver.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;

/**
 * Writes {@link com.mivilin.rescuesdk.internal.PrioritizedPacket} to the given output stream.
 */
public class StreamWriter implements CompletionTask.TaskListener {

    public static interface StreamWriterFactory {
        StreamWriter create(AtomicBoolean stopped, OutputStream output, TimeoutScheduler flusher, CompletionCallback callback, String name);
    }

    private final Logger log = InternalLoggerFactory.getLogger(getClass());
    private final OutputStream output;
    private final String threadName;
    private final FifoPriorityQueue<PrioritizedPacket> queue = new FifoPriorityQueue<PrioritizedPacket>();
    private final AtomicBoolean stopped;

    private final TimeoutScheduler flusher;
    private final Sleeper sleeper;
    private final CompletionCallback finishCallback;

    @Inject
    public StreamWriter(Sleeper sleep, @Assisted AtomicBoolean stopped, @Assisted OutputStream output,
                        @Assisted TimeoutScheduler flusher, @Assisted CompletionCallback finishCallback,
                        @Assisted String threadName) {
        // The "Sender" suffix tells this writer apart in log lines, the only place the name is
        // used.
        this.threadName = threadName + "Sender";
        this.stopped = stopped;
        this.output = output;
        this.flusher = flusher;
        this.sleeper = sleep;
        this.finishCallback = finishCallback;
    }


    @Override
    public void onRun() {
        try{
            // The flag is checked once per pass; a null from takePacket means nothing arrived
            // within one second, so after a stop the loop exits within about one poll.
            while (!stopped.get()) {
                final Packet packet = takePacket();
                if (packet != null) {
                    try {
                        // 8 Bytes of Header followed by the packet
                        // Little endian encoding of channelId and the packet's length
                        ByteBuffer buffer = ByteBuffer.allocate(8);
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        // Example: a 320-byte slice on channel 5 is preceded by the bytes 05 00 00
                        // 00 40 01 00 00.
                        buffer.putInt(packet.getChannelId());
                        buffer.putInt(packet.getLength());
                        output.write(buffer.array());
                        output.write(packet.getData(), packet.getOffset(), packet.getLength());
                        output.flush();
                        // Reset the idle timer for sending heartbeats...
                        flusher.reset();
                    } catch (IOException e) {
                        log.debug("[{}] Failed to write stream: {}", threadName, e);
                        stopped.set(true);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // An InterruptedException from the poll, or any runtime exception, also stops the
            // writer, with no log line.
            stopped.set(true);
        }
        log.trace("[{}] Finished writing to stream.", threadName );
        closeStream();
    }

    private void closeStream() {
        // Reached after both normal and exception exits of the loop, so the stop callback fires
        // once per onRun.
        finishCallback.onComplete();
    }

    private Packet takePacket() throws InterruptedException {
        // Waits at most one second for a packet and returns null if none arrives.
        return queue.pollTimed(1L, TimeUnit.SECONDS);
    }

    public void enqueue(PrioritizedPacket packet) throws PacketSession.SessionException {
        // Enqueueing after a stop fails, so AbstractPacketChannel.write returns false instead of
        // queuing data that will never be written.
        if (stopped.get()) {
            throw new PacketSession.SessionException();
        }
        queue.enqueue(packet);
    }

    public void drainQueue() {
        // Let the queue drain
        int retry = 0;
        // Backoff: the sleeps last 1 ms, 2 ms and so on, capped at 100 ms. It returns once the
        // queue is empty or the writer has stopped, so a dead writer can't hang the caller. An
        // empty queue means every packet has been taken, but the last one may still be mid-write.
        while (hasPending() && !stopped.get()) {
            if (retry < 100) {
                retry++;
            }
            sleeper.sleep(retry);
        }
    }

    @Override
    public void onStart() {
        // Sets the shared stop flag, which ends this loop and also the receiver created with the
        // same flag.
        stopped.set(true);
    }

    private boolean hasPending() {
        return !queue.isEmpty();
    }
}
