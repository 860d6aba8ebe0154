/*
 * On each scheduleRetry it dispatches a ReconnectingEvent, waits five seconds through the policy,
 * then arms a five-minute timeout. When that timeout fires and the policy reports exhaustion, a
 * ReconnectingFailedEvent is dispatched for the session. timeoutTask is the only state kept across
 * calls.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.event.ReconnectingEvent;
import com.mivilin.rescuesdk.api.session.event.ReconnectingFailedEvent;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 *   Schedules reconnect attempts and reports when they time out.
 *
 */
public class ReconnectorImpl implements Reconnector{

	private static final long INITIAL_DELAY_MS = TimeUnit.SECONDS.toMillis(5);
	private static final long TIMEOUT_MS = TimeUnit.MINUTES.toMillis(5);

	private final ReconnectPolicy policy;
	private final ScheduledExecutorService scheduler;
	private final EventDispatcher	eventDispatcher;
	private ScheduledFuture<?>	timeoutTask;
	private final Session	session;

	public ReconnectorImpl(Session session,
			ScheduledExecutorService scheduler,
			ReconnectPolicy policy,
			EventDispatcher eventDispatcher) {
		this.session = session;
		this.scheduler = scheduler;
		this.policy = policy;
		this.eventDispatcher=eventDispatcher;

	}

	@Override
	public void scheduleRetry() {
		// Schedule the next attempt for 5 sec
		eventDispatcher.dispatch(new ReconnectingEvent(session));
		// This runs on the caller's thread before the timeout is armed, so however long the policy
		// waits delays the arming.
		policy.waitFor(INITIAL_DELAY_MS);
		// Repeated calls cancel the previous future before replacing it, so only the latest timeout stays pending.
		if (timeoutTask != null) {
			timeoutTask.cancel(false);
		}
		timeoutTask = scheduler.schedule(new TimeoutTask(), TIMEOUT_MS, TimeUnit.MILLISECONDS);
	}

	@Override
	public void cancel() {
		if (timeoutTask!=null) {
			// Interrupts the timeout task if it is running; the field keeps the cancelled future
			// until a later scheduleRetry replaces it.
			timeoutTask.cancel(true);
		}
	}

	@Override
	public void onConnected() {
		policy.isExhausted();
	}

	public class TimeoutTask implements Runnable {

		protected TimeoutTask(){
		}

		@Override
		public void run() {
			// The event fires only if the policy reports exhaustion when the timeout expires;
			// otherwise nothing happens and no new timeout is armed.
			if (policy.isExhausted()) {
				eventDispatcher.dispatch(new ReconnectingFailedEvent(session));
			}
		}
	}
}
