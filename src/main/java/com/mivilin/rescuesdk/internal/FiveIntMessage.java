/*
 * Carries five ints, either supplied directly or read in order from a packet through
 * FiveIntMessageReader. It exposes them only through getters and has no serialize method.
 */
package com.mivilin.rescuesdk.internal;

public class FiveIntMessage implements ReadableMessage {
    private int first;
    private int second;
    private int third;
    private int fourth;
    private int fifth;

    public FiveIntMessage(int first, int second, int third, int fourth, int fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Reads five consecutive ints, assigned in declaration order from first to fifth.
     */
    private FiveIntMessage(PacketReader pr) {
        first = pr.readInt();
        second = pr.readInt();
        third = pr.readInt();
        fourth = pr.readInt();
        fifth = pr.readInt();
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public int getThird() {
        return third;
    }

    public int getFourth() {
        return fourth;
    }

    public int getFifth() {
        return fifth;
    }

    /**
     * Stateless adapter that builds a FiveIntMessage from a packet reader for the MessageReader
     * interface.
     */
    public static class FiveIntMessageReader implements MessageReader {
        @Override
        public ReadableMessage read(PacketReader packetReader) {
            return create(packetReader);
        }

        public FiveIntMessage create(PacketReader packetReader) {
            return new FiveIntMessage(packetReader);
        }
    }
}
