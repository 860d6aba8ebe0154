/*
 * Renderer decorator that forwards every frame downstream and, alongside that, hands at most one
 * copied frame at a time to a Processor. onFrame copies the frame into a reused buffer, fills the
 * one-slot queue and schedules deliverNext on the single-thread worker. deliverNext prepares the
 * frame there, frees the slot, and posts any non-null result to the main executor for delivery.
 * Frames that arrive while the slot is occupied are forwarded but not processed.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.mivilin.rescuesdk.internal.ext.SingleThread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;

public class QueuedDispatcher extends ForwardingRenderer {

    private final BlockingQueue<VideoFrames.Frame> queue;

    private final Executor mainExecutor;
    private final Executor workerExecutor;
    final Processor processor;

    private VideoFrames.Frame pending;

    @Inject
    public QueuedDispatcher(
            @MainThread Executor mainExecutor,
            @SingleThread Executor workerExecutor,
            @Assisted Processor processor
    ) {
        // With a capacity of 1, the slot stays occupied until deliverNext removes the frame, which
        // limits processing to one frame at a time.
        this.queue = new LinkedBlockingDeque<>(1);
        this.mainExecutor = mainExecutor;
        this.workerExecutor = workerExecutor;
        this.processor = processor;
    }

    @Override
    public void onFrame(VideoFrames.Frame frame) {
        // Frames arriving while the processor is not ready or the slot is full are not queued, but
        // still go on to super.onFrame.
        if (processor.isReady() && queue.remainingCapacity() > 0) {
            // The buffer is allocated on first use or when the incoming frame is incompatible with
            // it; otherwise the same buffer is reused.
            if (pending == null || !pending.isCompatibleWith(frame)) {
                pending = new VideoFrames.Frame(frame.width, frame.height, frame.strides, null);
            }
            // Copying means the caller may reuse its frame after onFrame returns.
            pending.copyFrom(frame);
            queue.add(pending);
            workerExecutor.execute(DeliverNextTask.create(this));
        }
        super.onFrame(frame);
    }

    final void deliverNext() {
        VideoFrames.Frame peeked = queue.peek();
        Object o = processor.prepare(peeked);
        // The frame is removed only after prepare returns, so onFrame cannot overwrite the shared
        // pending buffer while the worker is still reading it.
        queue.remove(peeked);
        // When prepare returns null, the frame is dropped and nothing is posted to the main
        // thread.
        if (o != null) {
            mainExecutor.execute(DeliverPreparedTask.create(this, o));
        }
    }

    @Override
    public String toString() {
        return super.toString() + "(" + processor.getClass().getSimpleName() + ")";
    }

    public interface Processor<T> {

        boolean isReady();

        T prepare(VideoFrames.Frame frame);
        void deliver(T p);

    }

    public interface ProcessorFactory {

        QueuedDispatcher create(Processor processor);

    }

}
