/*
 * Internal subclass of the public streaming-paused event, adding no state or behavior.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.streaming.event.StreamingPausedEvent;

public class StreamingPausedMessage extends StreamingPausedEvent { }
