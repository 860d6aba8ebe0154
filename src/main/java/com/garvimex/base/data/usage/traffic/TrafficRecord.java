/*
 * Immutable traffic sample for one uid, holding rx and tx bytes, a tag and a foreground flag.
 * NetworkStatsTrafficQuery fills the tag with the connectivity type.
 */
package com.garvimex.base.data.usage.traffic;

public final class TrafficRecord {

    public final int uid;
    public final long rxBytes;
    public final long txBytes;
    public final int tag;
    public final boolean foreground;

    public TrafficRecord(int uid, long rxBytes, long txBytes, int tag, boolean foreground) {
        this.uid = uid;
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
        this.tag = tag;
        this.foreground = foreground;
    }
}
