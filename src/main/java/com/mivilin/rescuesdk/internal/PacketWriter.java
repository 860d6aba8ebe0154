/*
 * Writes a response packet, possibly failing with an IOException.
 */
package com.mivilin.rescuesdk.internal;

import java.io.IOException;

public interface PacketWriter {

    void write(ResponseWritable packet) throws IOException;
}
