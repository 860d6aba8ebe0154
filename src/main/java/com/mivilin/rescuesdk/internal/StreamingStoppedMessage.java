/*
 * Internal subclass of the public streaming-stopped event, adding no state or behavior.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.streaming.event.StreamingStoppedEvent;

public class StreamingStoppedMessage extends StreamingStoppedEvent { }
