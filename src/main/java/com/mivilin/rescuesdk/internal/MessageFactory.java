/*
 * Turns a sequence number and payload into a complete message.
 */
package com.mivilin.rescuesdk.internal;

import belsaTro.Message;
import belsaTro.Payload;

public interface MessageFactory {
    Message createMessage(long sequenceId, Payload payload);
}
