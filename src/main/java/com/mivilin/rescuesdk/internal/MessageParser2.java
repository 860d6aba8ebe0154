package com.mivilin.rescuesdk.internal;

import belsaTro.Message;

/**
 * Builds a protocol Message from raw bytes.
 */
public interface MessageParser2 {
    Message parse(byte[] header);
}
