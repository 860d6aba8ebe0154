/*
 * Immutable composite key of uid, tag and foreground flag that SnapshotCache uses to look up
 * entries in a hash map. Equality compares all three fields, and the hash combines them with the
 * usual multiply-by-31 scheme, so equal keys always hash alike.
 */
package com.garvimex.base.data.usage.cache;

public final class CacheKey {

    public final int uid;
    public final int tag;
    public final boolean foreground;

    public CacheKey(int uid, int tag, boolean foreground) {
        this.uid = uid;
        this.tag = tag;
        this.foreground = foreground;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CacheKey cacheKey = (CacheKey) o;

        if (uid != cacheKey.uid) {
            return false;
        }
        if (tag != cacheKey.tag) {
            return false;
        }
        return foreground == cacheKey.foreground;
    }

    @Override
    public int hashCode() {
        int result = uid;
        result = 31 * result + tag;
        // The foreground flag adds 1 or 0, so uid 10, tag 0 and foreground true give
        // (10*31+0)*31+1 = 9611.
        result = 31 * result + (foreground ? 1 : 0);
        return result;
    }
}
