/*
 * Converts a belsaTro Message into a byte array.
 */
package com.mivilin.rescuesdk.internal;

import belsaTro.Message;

public interface MessageSerializer {

    byte[] serialize(Message packet);
}
