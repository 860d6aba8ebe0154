package com.mivilin.rescuesdk.internal;

/**
 * Message with payload after the newline.
 */
public interface PayloadMessage extends ProtocolMessage {
}
