package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * A reply that can write itself to a connection's writer; the caller is responsible for flushing.
 */
public interface ResponseWritable {

    void writeTo(OutputStreamWriter writer) throws IOException;
}
