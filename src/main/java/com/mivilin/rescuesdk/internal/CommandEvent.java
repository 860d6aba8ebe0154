/*
 * Bus event that carries a parsed chat command. GenericCommandHandler posts one for every command
 * it receives.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;

public class CommandEvent extends Event {

    private final ChatCommand command;

    public CommandEvent(ChatCommand command) {
        this.command = command;
    }

    public ChatCommand getCommand() {
        return command;
    }
}
