/*
 * Keeps the last seen cumulative rx/tx byte counters per uid, tag and foreground key in a hash
 * map, and turns new counter readings into deltas. put stores totals, and get compares fresh
 * totals with the stored ones without changing the map. load and save persist the map as
 * fixed-size 25-byte binary records through memory-mapped files, so a snapshot saved at the end of
 * one collection run is the baseline for the next.
 */
package com.garvimex.base.data.usage.cache;

import com.garnenex.common.util.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

public final class SnapshotCache implements SnapshotStore {

    /**
     * Entries are matched by CacheKey value equality, so a later put for the same uid, tag and
     * foreground replaces the earlier entry.
     */
    public final Map<CacheKey, CacheEntry> entries;

    public SnapshotCache() {
        entries = new HashMap<CacheKey, CacheEntry>();
    }

    @Override
    public void put(int uid, int tag, boolean foreground,
                                long rxTotalBytes, long txTotalBytes) {
        // Overwrites any entry with the same key, so only the most recent totals per key are kept.
        CacheKey key = new CacheKey(uid, tag, foreground);
        CacheEntry value = new CacheEntry(txTotalBytes, rxTotalBytes);

        entries.put(key, value);
    }

    /**
     * Returns the traffic since the stored totals, or the given totals if nothing is stored
     * or a counter went backwards.
     */
    @Override
    public CacheEntry get(int uid, int tag, boolean foreground,
                                long rxTotalBytes, long txTotalBytes) {
        CacheKey key = new CacheKey(uid, tag, foreground);
        CacheEntry oldValue = entries.get(key);

        // Example: a stored rx of 500 followed by a new rx of 300 counts as a drop, so the new
        // totals come back unchanged instead of as a negative delta.
        if (oldValue == null || rxTotalBytes < oldValue.rxBytes
                    || txTotalBytes < oldValue.txBytes) {
            return new CacheEntry(txTotalBytes, rxTotalBytes);
        }

        // Example: stored rx 1000 and tx 400 with new totals rx 1500 and tx 400 give deltas of rx
        // 500 and tx 0.
        long rxBytesDelta = rxTotalBytes - oldValue.rxBytes;
        long txBytesDelta = txTotalBytes - oldValue.txBytes;

        return new CacheEntry(txBytesDelta, rxBytesDelta);
    }

    /**
     * Reads the format that save writes: uid int, tag int, one flag byte (1 means foreground),
     * then the rx and tx longs, repeated until the end of the buffer. An empty file yields an
     * empty cache, and a length that is not a multiple of 25 ends in a BufferUnderflowException.
     */
    public static SnapshotCache load(File file) throws IOException {
        SnapshotCache cache = new SnapshotCache();

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);

            MappedByteBuffer bb = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            // Asks the OS to page the whole mapping into memory before the sequential reads.
            bb.load();

            while (bb.position() < bb.capacity()) {
                int uid = bb.getInt();
                int tag = bb.getInt();
                // Any byte other than 1 reads as background.
                boolean foreground = bb.get() == 1;
                long rxBytes = bb.getLong();
                long txBytes = bb.getLong();

                cache.put(uid, tag, foreground, rxBytes, txBytes);
            }
        } finally {
            // A mapped buffer stays valid after its channel is closed, but reading has already
            // finished here anyway.
            IOUtil.closeQuietly(fis);
        }

        return cache;
    }

    @Override
    public void save(File file) throws IOException {
        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(file, "rw");

            // Record size in bytes: 4 + 4 + 1 + 8 + 8 = 25, which matches the reads in load.
            int length = (Integer.SIZE / Byte.SIZE) * 2 + Byte.SIZE / Byte.SIZE + (Long.SIZE / Byte.SIZE) * 2;
            // Setting the length to exactly entries times 25 bytes truncates any longer older
            // content, so load sees only these records; for example, 3 entries give a 75-byte
            // file.
            raf.setLength(entries.size() * length);

            // Both save and load use the buffer's default big-endian order, so the byte layouts
            // agree.
            MappedByteBuffer bb = raf.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, raf.length());

            // Record order follows HashMap iteration order, and load does not depend on it.
            for (CacheKey key : entries.keySet()) {
                CacheEntry value = entries.get(key);
                bb.putInt(key.uid);
                bb.putInt(key.tag);
                bb.put((byte) (key.foreground ? 1 : 0));
                bb.putLong(value.rxBytes);
                bb.putLong(value.txBytes);
            }
        } finally {
            IOUtil.closeQuietly(raf);
        }
    }

    /**
     * Two caches are equal when their maps hold the same keys mapped to equal entries, so this
     * relies on CacheKey and CacheEntry equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SnapshotCache that = (SnapshotCache) o;

        return entries.equals(that.entries);

    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }
}
