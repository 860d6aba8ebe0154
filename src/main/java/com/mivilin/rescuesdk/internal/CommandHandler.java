/*
 * Handles one chat command and returns true when it acted on it.
 */
package com.mivilin.rescuesdk.internal;

public interface CommandHandler {
    boolean handle(ChatCommand command);
}
