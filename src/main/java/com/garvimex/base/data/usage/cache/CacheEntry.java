package com.garvimex.base.data.usage.cache;

/**
 * Received and transmitted byte counts of one snapshot counter, or the change of one. The
 * constructor takes tx first, then rx.
 */
public final class CacheEntry {

    public final long rxBytes;
    public final long txBytes;

    public CacheEntry(long txBytes, long rxBytes) {
        this.txBytes = txBytes;
        this.rxBytes = rxBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CacheEntry that = (CacheEntry) o;

        return rxBytes == that.rxBytes && txBytes == that.txBytes;
    }

    @Override
    public int hashCode() {
        int result = (int) (rxBytes ^ (rxBytes >>> 32));
        result = 31 * result + (int) (txBytes ^ (txBytes >>> 32));
        return result;
    }
}
