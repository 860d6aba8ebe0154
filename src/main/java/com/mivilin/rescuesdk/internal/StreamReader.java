package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.io.InputStream;

/**
 * Allows implementing custom reading strategies.
 */
public interface StreamReader {

    /**
     * Reads from the stream till the buffer is fully received.
     *
     * @param stream input stream
     * @param buffer the array which should be fully initialized.
     * @return produced bytes array
     */
    byte[] readFully(InputStream stream, byte[] buffer) throws IOException;
}
