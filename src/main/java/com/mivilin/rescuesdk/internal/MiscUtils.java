package com.mivilin.rescuesdk.internal;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class MiscUtils {

    // Replaces every occurrence of target in input with replacement.
    public static byte[] replaceBytes(byte[] input, byte[] target, byte[] replacement) {
        // Output is sized for the worst case, where every input byte starts a match.
        ByteBuffer buffer = ByteBuffer.allocate(input.length * Math.max(1, replacement.length));
        for (int i = 0; i < input.length; i++) {
            int n;
            // Counts how many bytes of target match starting at i, stopping at the end of input.
            for (n = 0; n < target.length && i + n < input.length && target[n] == input[i + n]; n++) {}
            if (n == target.length) {
                buffer.put(replacement);
                // Skips the rest of the matched bytes; the loop increment adds the last one.
                i += target.length - 1;
            } else {
                buffer.put(input[i]);
            }
        }
        ((Buffer) buffer).flip();
        byte[] arr = new byte[buffer.limit()];
        buffer.get(arr);
        return arr;
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) return null;
        String hex = "";

        for(int i = 0; i < bytes.length; i++) {
            // High nibble first; byte 0x3C becomes "3C".
            hex += "0123456789ABCDEF".charAt((bytes[i] & 0xf0) >>> 4);
            hex += "0123456789ABCDEF".charAt((bytes[i] & 0x0f));
        }

        return hex;
    }

    /**
     * Returns the stack trace of <code>t</code>, returning the empty string instead if
     * it has an {@link UnknownHostException}.
     *
     * @param t The throwable.
     * @return The stack trace.
     */
    public static String stackTraceOf(Throwable t) {
        String stacktrace;
        // A null throwable and any chain containing UnknownHostException both give an empty
        // string.
        if (t == null) return "";
        Throwable inner = t;
        while (inner != null) {
            if (inner instanceof UnknownHostException) return "";
            inner = inner.getCause();
        }
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        stacktrace = sw.toString();
        return stacktrace;
    }

    private static final long EPOCH_OFFSET = 116444736000000000L; // Seconds between 1601-01-01 and 1970-01-01 times 10^7.

    /**
     * Converts milliseconds since 1970 into 100 ns units since 1601; 1000 ms gives 10000000 plus
     * the offset. Negative input gives 0.
     */
    public static long toFileTime(long unixtime) {
        if (unixtime < 0L) return 0;
        return unixtime * 10000L + EPOCH_OFFSET;
    }
}
