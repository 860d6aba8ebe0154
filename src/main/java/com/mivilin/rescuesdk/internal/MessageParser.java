/*
 * Turns a received byte buffer into a belsaTro Message.
 */
package com.mivilin.rescuesdk.internal;

import java.nio.ByteBuffer;

import belsaTro.Message;

public interface MessageParser {

    Message parse(ByteBuffer bytes);
}
