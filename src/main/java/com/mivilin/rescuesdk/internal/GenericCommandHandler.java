/*
 * Accepts every chat command by wrapping it in a CommandEvent and posting it on the dispatcher. It
 * always reports the command as handled.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

public class GenericCommandHandler implements CommandHandler {

    private final EventDispatcher dispatcher;

    @Inject
    public GenericCommandHandler(EventDispatcher dispatcher)
    {
        this.dispatcher = dispatcher;
    }

    @Override
    public boolean handle(ChatCommand command) {
        dispatcher.dispatch(new CommandEvent(command));
        return true;
    }
}
