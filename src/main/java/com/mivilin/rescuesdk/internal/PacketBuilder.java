/*
 * Builds a fixed-size binary packet in one pre-allocated array: an 8-byte header holding the type
 * and the total length, then a body that must be filled exactly. Each put advances a cursor and
 * throws IndexOutOfBoundsException if it would overrun, and build rejects a packet left short.
 */
package com.mivilin.rescuesdk.internal;

public class PacketBuilder
{
    private final byte[] buffer;
    private final int capacity;
    private int position;

    public PacketBuilder(int type, int bodyLength)
    {
        // The length field counts the header too: a 12-byte body gives capacity 20, and 20 is what
        // the second header int stores.
        this.capacity = 8 + bodyLength;
        this.buffer = new byte[capacity];
        putInt(type);
        putInt(capacity);
    }

    public PacketBuilder putInts(int... values)
    {
        for (int value : values)
        {
            putInt(value);
        }
        return this;
    }

    public PacketBuilder putInt(int value)
    {
        ensureCapacity(4);
        ByteCodec.writeInt(buffer, value, position);
        position += 4;
        return this;
    }

    public PacketBuilder putBytes(byte[] bytes)
    {
        return putBytes(bytes, 0, bytes.length);
    }

    public PacketBuilder putBytes(byte[] bytes, int offset, int length)
    {
        ensureCapacity(length);
        System.arraycopy(bytes, offset, buffer, position, length);
        position += length;
        return this;
    }

    private void ensureCapacity(int length)
    {
        if (position + length > buffer.length)
        {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public byte[] build()
    {
        if (position != buffer.length)
        {
            throw new RuntimeException();
        }
        return buffer;
    }
}
