package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;

/**
 * Tells that the media session connected.
 */
public class MediaSessionStartedEvent extends Event {
}
