/*
 * Mutable running rx/tx byte totals that sort by their combined sum but are equal only when both
 * counts match.
 */
package com.garvimex.base.data.usage.traffic;

public final class TrafficTotals implements Comparable {

    public long rxBytes;
    public long txBytes;

    public TrafficTotals(long rxBytes, long txBytes) {
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
    }

    public void addRxBytes(long rxBytesToAdd) {
        this.rxBytes += rxBytesToAdd;
    }

    public void addTxBytes(long txBytesToAdd) {
        this.txBytes += txBytesToAdd;
    }

    @Override
    public int compareTo(Object obj) {
        // An argument of another type throws ClassCastException.
        TrafficTotals another = (TrafficTotals) obj;
        // A null argument compares as greater; otherwise the order is by rx+tx, so 300+200 against
        // 100+400 gives 0 even though equals is false.
        if (another != null) {
            long totalBytes = this.rxBytes + this.txBytes;
            long anotherTotalBytes = another.rxBytes + another.txBytes;
            if (totalBytes < anotherTotalBytes) {
                return -1;
            } else if (totalBytes == anotherTotalBytes) {
                return 0;
            }
        }

        return 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TrafficTotals that = (TrafficTotals) o;

        if (txBytes != that.txBytes) {
            return false;
        }
        return rxBytes == that.rxBytes;

    }

    @Override
    public int hashCode() {
        // Folds each 64-bit count to 32 bits by xoring its high and low halves, tx first and then
        // rx.
        int result = (int) (txBytes ^ (txBytes >>> 32));
        result = 31 * result + (int) (rxBytes ^ (rxBytes >>> 32));
        return result;
    }
}
