/*
 * Builds ReconnectorImpl instances from the injected dispatcher and session; only the reconnect
 * policy changes from one call to the next.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.session.Session;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class DefaultReconnectorFactory implements Reconnector.ReconnectorFactory {

	  private final ScheduledExecutorService	scheduler;
	  private final EventDispatcher	eventDispatcher;
	  private final Session	session;

	  @Inject
	public DefaultReconnectorFactory(
			EventDispatcher eventDispatcher, Session session) {
		this.eventDispatcher = eventDispatcher;
		this.session = session;
	    // One scheduler thread is shared by every reconnector this factory creates, so their
	    // timeout tasks run one at a time.
	    this.scheduler=Executors.newSingleThreadScheduledExecutor();
	}

	@Override
	public Reconnector create(ReconnectPolicy policy) {
		return new ReconnectorImpl(session,scheduler,policy,eventDispatcher);
	}
}
