/*
 * Body of the capture loop. onRun waits on condition, then on the throttle, then runs one
 * CaptureTask step, and repeats until onStart sets stopRequested, wakes waiters and cancels the
 * throttle. The shared lock guards condition and stopRequested; signal wakes waiters, then swaps
 * in a proxy.
 */
package com.mivilin.rescuesdk.internal;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public class CaptureLoopWorker implements CompletionTask.TaskListener {

	private final PacketThrottle sink;
	private final CaptureTask task;
	private Condition condition;
	private final Lock lock;
	private boolean stopRequested;

	public CaptureLoopWorker(PacketThrottle sink, CaptureTask task, Lock lock) {
		this.sink = sink;
		this.task = task;
		this.lock = lock;
		condition = ProxyFactory.createProxy(Condition.class);
	}

	public void setCallback(CaptureLoop.CaptureCallback callback) {
		task.setCallback(callback);
	}

	private boolean isStopRequested() {
		return stopRequested;
	}

	public void resetCondition() {
		lock.lock();
		condition = lock.newCondition();
		lock.unlock();
	}

	public void signal() {
		lock.lock();
		condition.signalAll();
		condition = ProxyFactory.createProxy(Condition.class);
		lock.unlock();
	}

	@Override
	public void onStart() {
		lock.lock();
		stopRequested = true;
		condition.signalAll();
		lock.unlock();
		sink.cancel();
	}

	@Override
	public void onRun() {
		do {
			// This unlocked check is repeated under the lock, so a stop that lands between the two
			// checks ends the loop before await. An interrupt during either wait is ignored, and
			// the loop goes on.
			if (isStopRequested())
				break;
			lock.lock();
			if (isStopRequested()) {
				lock.unlock();
				break;
			}
			try {
				condition.await();
			} catch (InterruptedException e) {
			} finally {
				lock.unlock();
			}
			try {
				sink.await();
				task.run();
			} catch (InterruptedException e) {
			}
		} while (true);
	}

	public void runTask() {
		task.triggerCapture();
	}
}
