/*
 * Persistence for snapshots: checks whether one is stored, reads it, creates a new one and writes
 * one back.
 */
package com.garvimex.base.data.usage.source;

import com.garvimex.base.data.usage.cache.SnapshotStore;

import java.io.IOException;

public interface CacheStore {

    boolean exists() throws IOException;

    SnapshotStore read() throws IOException;

    SnapshotStore create();

    void write(SnapshotStore snapshot) throws IOException;
}
