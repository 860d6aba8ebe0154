/*
 * Packet built from an existing packet's channel, data, offset and length, plus a priority that is
 * high (1) or low (0) and set only through the two factories. Its natural order puts higher
 * priority first, and equals and hashCode extend the packet's own with the priority.
 */
package com.mivilin.rescuesdk.internal;

public final class PrioritizedPacket extends Packet implements Comparable<PrioritizedPacket>
{
    public static PrioritizedPacket high(Packet inner)
    {
        return new PrioritizedPacket(inner, HIGH_PRIORITY);
    }

    public static PrioritizedPacket low(Packet inner)
    {
        return new PrioritizedPacket(inner, LOW_PRIORITY);
    }

    public static final int HIGH_PRIORITY = 1;
    public static final int LOW_PRIORITY = 0;

    private final int priority;

    @Override
    public final int compareTo(PrioritizedPacket o)
    {
        return comparePriority(o);
    }

    private PrioritizedPacket(Packet packet, int priority)
    {
        super(packet.getChannelId(), packet.getData(), packet.getOffset(), packet.getLength());
        this.priority = priority;
    }

    /**
     * The subtraction is reversed so that higher priority sorts earlier: a high packet compared
     * with a low one gives 0 - 1 = -1. With only the values 0 and 1 the difference cannot
     * overflow.
     */
    public final int comparePriority(PrioritizedPacket other)
    {
        // The priority is reverse as the bigger priority should be taken first.
        return other.priority - priority;
    }

    public final int getPriority()
    {
        return priority;
    }

    @Override
    public final String toString()
    {
        return "PrioritizedPacket{" +
            "priority=" + priority +
            "} " + super.toString();
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Comparing exact classes keeps a plain Packet with the same fields from ever equalling a
        // PrioritizedPacket.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        if (!super.equals(o))
        {
            return false;
        }

        PrioritizedPacket that = (PrioritizedPacket) o;

        if (priority != that.priority)
        {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode()
    {
        int result = super.hashCode();
        result = 31 * result + priority;
        return result;
    }
}
