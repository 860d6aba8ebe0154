/*
 * Handles the videoquality chat command. If the first argument is all lowercase and names a
 * VideoQuality constant, it selects the quality event to post. Any extra arguments are ignored,
 * and the method returns true only when an event was posted.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.util.Locale;

public class VideoQualityCommandHandler implements CommandHandler {

    private final static String COMMAND_NAME = "videoquality";
    private final EventDispatcher dispatcher;

    @Inject
    public VideoQualityCommandHandler(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public boolean handle(ChatCommand command) {
        boolean handled = false;
        if (command.getName().equals(COMMAND_NAME)) {
            if(command.getArgumentCount()>0) {
                String quality = command.getArgument(0);
                // Only lowercase arguments pass, so "high" works while "HIGH" or "High" is
                // refused. Locale.US keeps the case mapping independent of the device locale.
                if (quality.toLowerCase(Locale.US).equals(quality)) {
                    try {
                        VideoQuality vq = VideoQuality.valueOf(quality.toUpperCase(Locale.US));
                        dispatcher.dispatch(vq.create());
                        handled = true;
                    } catch (IllegalArgumentException e) {
                        handled = false;
                    }
                }
            }
        }
        return handled;
    }
}
