/*
 * Answers any OptionsMessage by ignoring its contents and passing a new DefaultOptionsMessage to
 * the session's onMessage, so the session receives the default options.
 */
package com.mivilin.rescuesdk.internal;

final class SessionResetHandler implements Listener<OptionsMessage> {
    private final RemoteSessionHandler session;

    private SessionResetHandler(RemoteSessionHandler session) {
        this.session = session;
    }

    public static Listener<OptionsMessage> of(RemoteSessionHandler session) {
        return new SessionResetHandler(session);
    }

    @Override
    public final void handle(OptionsMessage data) {
        session.onMessage(new DefaultOptionsMessage());
    }
}
