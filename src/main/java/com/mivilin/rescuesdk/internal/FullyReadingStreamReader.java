package com.mivilin.rescuesdk.internal;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reader that reads until the buffer is full; throws at the end of the stream.
 */
public class FullyReadingStreamReader implements StreamReader {

    @Override
    public byte[] readFully(InputStream stream, byte[] buffer) throws IOException {
        int bytesLeft = buffer.length;
        int start = 0;
        while (bytesLeft > 0) {
            int readCount = stream.read(buffer, start, bytesLeft);
            // A negative read means end of stream before the buffer is full; a zero-length buffer
            // returns without reading.
            if (readCount < 0) {
                throw new EOFException();
            }
            start += readCount;
            bytesLeft -= readCount;
        }

        return buffer;
    }
}
