package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;

/**
 * Tells that the media session started sending the local video.
 */
public class LocalVideoSendingStartedEvent extends Event {
}
