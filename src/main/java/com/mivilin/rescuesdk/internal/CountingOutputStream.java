package com.mivilin.rescuesdk.internal;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Counts bytes written through this stream, including those in failed-free calls only; a throwing
 * write adds nothing.
 */
public class CountingOutputStream extends FilterOutputStream {

    private long count = 0;

    public CountingOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        count += 1;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        // Writes the whole range in one call instead of FilterOutputStream's byte-by-byte default.
        out.write(buffer, offset, length);
        count += length;
    }

    public long getCount() {
        return count;
    }

}
