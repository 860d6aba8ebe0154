package com.mivilin.rescuesdk.internal;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LineReader extends FilterInputStream {

    public LineReader(InputStream in) {
        super(in);
    }

    /**
     * Reads bytes up to '\n', dropping every '\r'; each byte becomes one char, so multibyte text
     * is not decoded.
     */
    public String readLine() throws IOException {
        boolean eof = false, eol = false;

        StringBuilder builder = new StringBuilder();

        while (!eol) {
            int i = in.read();
            if (i == -1) {
                eof = true;
                eol = true;
                continue;
            }

            switch (i) {
                // 0xD aka \r
                case 13:
                    // ignored
                    break;

                // 0xA aka \n
                case 10:
                    eol = true;
                    continue;

                default:
                    builder.append((char)i);
                    break;
            }
        }

        // An empty line gives null, while end of stream with nothing read throws EOFException; a
        // last line without '\n' is still returned.
        if (builder.length() != 0) {
            return builder.toString();
        } else {
            if (eof) throw new EOFException();
            return null;
        }
    }

}
