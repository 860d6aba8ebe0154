/*
 * Maps CaptureLoop calls onto one CaptureLoopWorker and one CompletionTask built around it.
 * setTargets submits that task to the executor. start installs a fresh lock condition for the
 * worker to wait on, and pause signals waiters on it. stop hands the task a LoopRunnable that
 * starts the capture session. isAvailable reports whether the capture session is running.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import java.util.Set;
import java.util.concurrent.Executor;

public class CaptureController extends AbstractCaptureLoop {

    private final Executor executor;
    private final CaptureLoopWorker loop;
    private final CaptureSession capturer;
    private final CompletionTask runner;

    @Inject
    public CaptureController(Executor executor, CaptureLoopWorker loop, CaptureSession capturer) {
        this.executor = executor;
        this.loop = loop;
        this.capturer = capturer;
        // One CompletionTask wraps the worker for the controller's lifetime, and setTargets and
        // stop both act on this same instance.
        runner = new CompletionTask(this.loop);
    }

    @Override
    public synchronized void setTargets(Set<CapabilityFlag> flags) {
        executor.execute(runner);
    }

    @Override
    public synchronized void start() {
        loop.resetCondition();
    }

    @Override
    public synchronized void pause() {
        loop.signal();
    }

    @Override
    public void setCallback(CaptureLoop.CaptureCallback callback) {
        loop.setCallback(callback);
    }

    @Override
    public void stop() {
        runner.startWith(LoopRunnable.of(loop));
    }

    @Override
    public boolean isAvailable() {
        return capturer.isRunning();
    }
}
