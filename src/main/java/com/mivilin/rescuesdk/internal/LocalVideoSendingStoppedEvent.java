package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;

/**
 * Tells that the media session stopped sending the local video.
 */
public class LocalVideoSendingStoppedEvent extends Event {
}
