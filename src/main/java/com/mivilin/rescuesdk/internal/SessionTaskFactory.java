/*
 * Creates a new SessionTask for each request. Every task shares the one injected SessionListener
 * and takes its event dispatcher from the context.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

public class SessionTaskFactory implements ActionFactory {
    private SessionListener listener;

    @Inject
    public SessionTaskFactory(SessionListener listener) {
        this.listener = listener;
    }

    @Override
    public SessionState create(SessionImpl context, SessionDetails request) {
        return new SessionTask(context, request, listener, context.getDispatcher());
    }
}
