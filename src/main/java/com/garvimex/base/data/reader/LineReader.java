/*
 * Loads a file's bytes into memory once, then walks them with a single cursor that every skip and
 * read call advances. A field ends at the delimiter, which is a space because only the
 * one-argument constructor is used, or at a newline. The signed parsers fold ASCII digits with an
 * optional minus sign, and readInt returns a HashUtil hash of the field rather than a parsed
 * number. Callers must issue reads in the same order as the fields on each line.
 */
package com.garvimex.base.data.reader;

import com.garnenex.common.util.IOUtil;
import com.garvimex.base.data.usage.hash.HashUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole file into memory and parses space or newline delimited fields from it.
 */
public final class LineReader {
    /**
     * position is the index of the next unread byte. skipField may set it to data.length + 1 when
     * no terminator remains.
     */
    private final byte[] data;
    private int           position;
    private byte delimiter;

    private LineReader(final byte[] data) {
        this(data, (byte) ' ');
    }

    private LineReader(final byte[] data, final byte delimiter) {
        this.data = data;
        this.position = 0;
        this.delimiter = delimiter;
    }

    /**
     * Open the provided file for reading.
     *
     * @param file file to read
     * @return the line reader
     * @throws IOException the io exception
     */
    public static LineReader open(File file) throws IOException {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            return readAll(inputStream);
        } finally {
            IOUtil.closeQuietly(inputStream);
        }
    }

    private static LineReader readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final byte[] data = new byte[4096];
        int readBytes;
        // Reads in 4096-byte chunks until read returns -1, so the whole file ends up in one array.
        while ((readBytes = inputStream.read(data, 0, 4096)) >= 0) {
            buffer.write(data, 0, readBytes);
        }
        return new LineReader(buffer.toByteArray());
    }

    public final boolean hasRemaining() {
        return position < data.length;
    }

    /**
     * Advances the position past the next newline.
     */
    public final void skipLine() {
        for (int i = position; i < data.length; i++) {
            if (data[i] == '\n') {
                position = i + 1;
                return;
            }
        }
        // With no newline left, the cursor moves to the end, and hasRemaining becomes false.
        position = data.length;
    }

    final public void skipField() {
        for (int i = position; i < data.length; i++) {
            if (data[i] == delimiter || data[i] == '\n') {
                position = i + 1;
                return;
            }
        }
        // The cursor is set one past the end, as if a delimiter followed the last byte, so
        // position - from - 1 still gives the field length. For example, with data "12 34" and
        // position 3, position becomes 6, and the length is 6 - 3 - 1 = 2.
        position = data.length + 1;
    }

    /**
     * Returns a hash of the bytes of the next field.
     */
    public final int readInt() {
        final int from = position;
        skipField();
        // The length excludes the terminator: for "ab " read from 0, skipField moves the cursor to
        // 3, and 2 bytes are hashed.
        return HashUtil.hash(data, from, position - from - 1);
    }

    public final int readSignedInt() {
        int from = position;
        skipField();
        int negative = 0;
        int value = 0;
        // For example, the field "-42 " sets negative to 1 and builds value from 4 to 42, so the
        // method returns -42.
        for (; from < position - 1; from++) {
            int ch = data[from];
            if ((ch) == '-') {
                negative = (1);
            } else {
                value = (((value * 10) + (ch - '0')));
            }
        }
        if (true == (negative != 0)) {
            return -value;
        } else {
            return value;
        }
    }

    public final long readSignedLong() {
        int from = position;
        skipField();
        int negative = 0;
        // This is the same digit loop as readSignedInt, but it accumulates in a long, so values
        // beyond int range that still fit in a long come out exact.
        long value = 0;
        for (int i = from; i < position - 1; ++i) {
            int dgt = data[i];
            if ((dgt) == '-') {
                negative = (1);
            } else {
                value = (((value * 10) + (dgt - '0')));
            }
        }
        if (true == (negative != 0)) {
            return -value;
        } else {
            return value;
        }
    }

    public final boolean readBoolean() {
        // Only the field's first byte is checked: "0" is false, and any other byte, such as in "1"
        // or "true", is true.
        final boolean value = (data[position] == '0') ? false : true;
        skipField();
        return value;
    }
}
