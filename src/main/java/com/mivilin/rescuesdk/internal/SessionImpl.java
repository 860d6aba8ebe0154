/*
 * Session facade that hands its behavior to a swappable SessionState. In the constructor it
 * registers on its session bus, and from then on it turns internal gateway and technician events
 * into public events on that bus. It records the latest SessionDetails from config events and
 * switches to a disconnected state on DisconnectedEvent. Each state change queues the new state's
 * entry action on the injected executor, and connect, disconnect and setDescriptor go to whichever
 * state is current.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.ext.Extension;
import com.mivilin.rescuesdk.api.session.config.SessionConfig;
import com.mivilin.rescuesdk.api.session.event.ConnectedEvent;
import com.mivilin.rescuesdk.api.session.event.DisconnectedEvent;
import com.mivilin.rescuesdk.api.session.event.WaitingForTechnicianEvent;
import com.mivilin.rescuesdk.internal.ext.Extensions;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import org.slf4j.Logger;

public class SessionImpl implements RescueSession {

	private final Logger sessionLogger = InternalLoggerFactory.getLogger(getClass());
	/**
	 * Logs public API calls, while sessionLogger logs state transitions.
	 */
	private final Logger stateLogger = ExternalLoggerFactory.getLogger(getClass());

	private ExecutorService executor;

	private SessionState state;

	private EventDispatcher eventBus;
	private SessionDetails currentConfig;
	private EventDispatcher globalEventBus;
    private final StatsAggregator services;
    private final Map<Class, Object> extensions;

    @Inject
	SessionImpl(EventDispatcher eventBus,
                @ApiBus EventDispatcher globalEventBus,
                ExecutorService executor,
                StatsAggregator services,
                ChildSessionState.Factory stateFactory,
                @Extensions Map<Class, Object> extensions
    ) {
		this.eventBus = eventBus;
		this.globalEventBus = globalEventBus;
		this.extensions = extensions;
		// Subscribes before the first state is set, so events sent by the initial entry action
		// already reach these handlers.
		eventBus.add(this);
		this.executor = executor;
        this.services = services;
		// The child state is built around this session, and its entry action is queued on the
		// executor at once.
		setState(stateFactory.create(this));
	}

	@Override
	public StatsAggregator getTransport() {
		return services;
	}

	@Override
	public RescueTrafficStats getTrafficStats() {
		// Traffic stats come from the aggregator's channel.
		return services.getChannel();
	}


	@Override
	public EventDispatcher getEventBus() {
		// Returns the @ApiBus bus, not the bus this session subscribes to.
		return globalEventBus;
	}

    @Override
    public EventDispatcher getDispatcher() {
        return eventBus;
    }

    @Override
	public SessionDetails getDescriptor() {
		// Null until a SessionConfigEvent arrives.
		return currentConfig;
	}

	@Override
	public void setDescriptor(SessionDetails cc) {
		// The state handles the update; the stored descriptor changes only when a
		// SessionConfigEvent is received.
		state.updateConfig(cc);
	}

	@Override
	public void connect(SessionConfig config) {
		stateLogger.debug(InvocationDescriber.describeInvocation(this, String.format("Session.connect(%s)", config.toString())));
		// The config must be a SessionConfigFactory, or this cast throws ClassCastException.
		state.connect((SessionConfigFactory)config);
	}

	@Subscribe
	public void onDisconnected(DisconnectedEvent event) {
		// Replaces the state whatever it was before.
		setState(new DisconnectedSessionState());
	}

	@Override
	public void disconnect() {
		stateLogger.debug(InvocationDescriber.describeInvocation(this, "Session.disconnect()"));
		state.disconnect();
	}

	@Override
	public <T extends Extension> T getExtension(Class<T> extensionType) {
		// Unchecked cast; an extension class that is not in the map gives null.
		return (T) extensions.get(extensionType);
	}

	@Subscribe
	public void onWaitingForTechnician(GatewayConnectedEvent event) {
		eventBus.dispatch(new WaitingForTechnicianEvent(this));
	}

	@Subscribe
	public void onConnected(TechnicianEvent event) {
		eventBus.dispatch(new ConnectedEvent(event.getTechnician(), this));
	}

	@Subscribe
	public void onConfigChanged(SessionConfigEvent event) {
		this.currentConfig = event.config;
	}

	@Override
	public void setState(SessionState state) {
		sessionLogger.debug("Session state changed: {}", state.getClass().getSimpleName());
		// The state is assigned before its entry action is queued, so the action runs against the
		// new state; setState returns without waiting for it, and a null action is skipped.
		this.state = state;
		Runnable entry = state.getEntryAction();
		if (entry != null) {
			executor.execute(entry);
		}
	}

	@Override
	public SessionControl getConfig() {
		// Only states that implement SessionEventHandler expose these objects; any other state
		// gives null.
		if (state instanceof SessionEventHandler) {
			return ((SessionEventHandler) state).getFactory();
		}
		return null;
	}

	@Override
	public ChatChannel getFactory() {
		if (state instanceof SessionEventHandler) {
			return ((SessionEventHandler) state).getState();
		}
		return null;
	}
}
