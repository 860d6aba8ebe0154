/*
 * Reads a packet in the layout PacketBuilder writes, starting at a given offset in a possibly
 * larger array. The type and total length are decoded up front, and the reads then move a cursor
 * through the body.
 */
package com.mivilin.rescuesdk.internal;

import java.nio.charset.Charset;

public class PacketReader
{
    private final byte[] data;
    private final int type;
    private final int bodyLength;
    private final int bodyOffset;
    private int readPosition;

    public PacketReader(byte[] data, int offset)
    {
        this.data = data;
        this.type = ByteCodec.readInt(data, offset);
        // The stored length includes the 8 header bytes, so a stored 20 means a 12-byte body
        // starting at offset + 8.
        this.bodyLength = ByteCodec.readInt(data, offset + 4) - 8;
        this.bodyOffset = offset + 8;
    }

    public int getType()
    {
        return type;
    }

    public int getTotalLength()
    {
        return 8 + bodyLength;
    }

    public int getBodyLength()
    {
        return bodyLength;
    }

    public int readInt()
    {
        ensureAvailable(4);
        int value = ByteCodec.readInt(data, bodyOffset + readPosition);
        readPosition += 4;
        return value;
    }

    public String readString(int length)
    {
        ensureAvailable(length);
        String str = new String(data, bodyOffset + readPosition, length, Charset.forName("UTF-8"));
        readPosition += length;
        return str;
    }

    public float readFloat()
    {
        return Float.intBitsToFloat(readInt());
    }

    private void ensureAvailable(int length)
    {
        // Bounds are checked against the declared body length, not the array: with a 12-byte body,
        // three readInt calls succeed and a fourth throws.
        if (readPosition + length > bodyLength)
        {
            throw new IndexOutOfBoundsException();
        }
    }
}
