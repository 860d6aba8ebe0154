/*
 * Internal subclass of the public streaming-resumed event, adding no state or behavior.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.streaming.event.StreamingResumedEvent;

public class StreamingResumedMessage extends StreamingResumedEvent { }
