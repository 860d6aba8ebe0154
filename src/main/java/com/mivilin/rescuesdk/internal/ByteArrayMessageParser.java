package com.mivilin.rescuesdk.internal;

import belsaTro.Message;

/**
 * Builds a protocol Message from raw bytes.
 */
public interface ByteArrayMessageParser {
    Message parse(byte[] header);
}
