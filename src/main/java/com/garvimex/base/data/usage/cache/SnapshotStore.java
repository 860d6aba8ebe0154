/*
 * Contract for keeping per-key cumulative traffic totals, turning new totals into deltas through
 * get, and persisting them to a file.
 */
package com.garvimex.base.data.usage.cache;

import java.io.File;
import java.io.IOException;

public interface SnapshotStore {

    void put(int uid, int tag, boolean foreground, long rxTotalBytes, long txTotalBytes);

    CacheEntry get(int uid, int tag, boolean foreground, long rxTotalBytes, long txTotalBytes);

    void save(File file) throws IOException;
}
