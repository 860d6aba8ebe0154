/*
 * CacheStore that maps each operation onto one file: exists checks the path, read loads a
 * SnapshotCache from it, and write asks the given store to save itself there. create returns a new
 * in-memory SnapshotCache, and nothing reaches disk until that store is passed to write.
 */
package com.garvimex.base.data.netstats;

import com.garvimex.base.data.usage.cache.SnapshotCache;
import com.garvimex.base.data.usage.cache.SnapshotStore;
import com.garvimex.base.data.usage.source.CacheStore;

import java.io.File;
import java.io.IOException;

public final class FileCacheStore implements CacheStore {
    private final File file;

    public FileCacheStore(File file) {this.file = file;}

    @Override
    public final boolean exists() throws IOException {
        return file.exists();
    }

    @Override
    public final SnapshotStore read() throws IOException {
        return SnapshotCache.load(file);
    }

    @Override
    public final SnapshotStore create() {
        return new SnapshotCache();
    }

    @Override
    public final void write(SnapshotStore store) throws IOException {
        store.save(file);
    }
}
