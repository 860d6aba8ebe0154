/*
 * Abstract base for session wrappers. Every RescueSession method that it implements forwards
 * unchanged to the wrapped session. Subclasses override only the calls they need to change.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.ext.Extension;
import com.mivilin.rescuesdk.api.session.config.SessionConfig;

public abstract class SessionDelegate implements RescueSession{
    /**
     * The wrapped session is public so that code outside the subclass, such as a queued release
     * task, can reach the underlying session directly.
     */
    public final RescueSession delegate;

    public SessionDelegate(RescueSession delegate) {
        this.delegate = delegate;
    }

    @Override
    public StatsAggregator getTransport() {
        return delegate.getTransport();
    }

    @Override
    public RescueTrafficStats getTrafficStats() {
        return delegate.getTrafficStats();
    }

    @Override
    public EventDispatcher getEventBus() {
        return delegate.getEventBus();
    }

    @Override
    public EventDispatcher getDispatcher() {
        return delegate.getDispatcher();
    }

    @Override
    public SessionDetails getDescriptor() {
        return delegate.getDescriptor();
    }

    @Override
    public void setDescriptor(SessionDetails descriptor) {
        delegate.setDescriptor(descriptor);
    }

    @Override
    public SessionControl getConfig() {
        return delegate.getConfig();
    }

    @Override
    public ChatChannel getFactory() {
        return delegate.getFactory();
    }

    @Override
    public void connect(SessionConfig config) {
        // Forwarded as-is; a subclass that changes how connect runs must override it.
        delegate.connect(config);
    }

    @Override
    public void disconnect() {
        delegate.disconnect();
    }

    @Override
    public <T extends Extension> T getExtension(Class<T> type) {
        return delegate.getExtension(type);
    }

    @Override
    public void setState(SessionState state) {
        // State changes reach the wrapped session, so the state machine lives there and not in the
        // wrapper.
        delegate.setState(state);
    }
}
