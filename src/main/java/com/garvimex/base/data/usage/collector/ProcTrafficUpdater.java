/*
 * Parses the qtaguid stats file line by line after dropping its first line, and records each
 * line's uid, tag, foreground and rx/tx totals into a new snapshot. When a previous snapshot
 * exists, each line is diffed against it, and the positive changes go into one cache-session
 * bucket covering the time since the later of the session timestamp and boot; that bucket is then
 * committed. Otherwise the lines only seed the snapshot and the session timestamp is set to now.
 * The new snapshot is written after either path.
 */
package com.garvimex.base.data.usage.collector;

import com.garnenex.common.util.IOUtil;
import com.garvimex.base.data.usage.hash.CacheSession;
import com.garvimex.base.data.usage.hash.CacheSession.CacheSessionWriter;
import com.garvimex.base.data.usage.cache.CacheEntry;
import com.garvimex.base.data.usage.cache.SnapshotStore;
import com.garvimex.base.data.reader.LineReader;
import com.garvimex.base.data.usage.source.CacheProvider;
import com.garvimex.base.data.usage.source.CacheStore;
import com.garvimex.base.data.usage.source.Clock;
import com.garvimex.base.data.usage.source.StatsProvider;

import java.io.IOException;

/**
 * Records traffic read from the "/proc/net/xt_qtaguid/stats" file. The file holds
 * monotonically changing counters of network interface traffic of a device grouped
 * by various criteria, including uid and tag; the change since the last saved snapshot
 * is written to the cache session.
 */
public final class ProcTrafficUpdater extends TrafficUpdater {

    private final CacheStore cacheStore;
    private final CacheProvider cacheProvider;
    /**
     * Supplies the LineReader; it is opened once at the start of each update.
     */
    private final StatsProvider statsProvider;
    private final Clock clock;

    public ProcTrafficUpdater(CacheStore cacheStore, CacheProvider cacheProvider,
                              StatsProvider statsProvider, Clock clock) {
        this.cacheStore = cacheStore;
        this.cacheProvider = cacheProvider;
        this.statsProvider = statsProvider;
        this.clock = clock;
    }

    @Override
    public void update() throws IOException {
        SnapshotStore snapshot = cacheStore.create();
        LineReader reader = statsProvider.openStats();
        // Drops the first line before the record loop, so that line is never parsed as a record.
        reader.skipLine();

        if (cacheStore.exists()) {
            SnapshotStore cache = cacheStore.read();
            CacheSession cacheSession = null;

            try {
                cacheSession = cacheProvider.openCache();
                // Same window rule as the NetworkStatsManager collector: the later of the last
                // timestamp and boot time, clipped to now.
                long since = Math.max(cacheSession.getTimestamp(), clock.bootTimeMillis());
                long now = clock.currentTimeMillis();
                if (now < since) {
                    since = now;
                }

                CacheSessionWriter writer = cacheSession.openBucket(since, now);
                while (reader.hasRemaining()) {
                    // Column order matters: skip a field, read tag, skip a field, read uid,
                    // foreground and rx, skip a field, then read tx; a change in the file's layout
                    // would shift every value.
                    reader.skipField();
                    int tag = reader.readInt();
                    reader.skipField();
                    int uid = reader.readSignedInt();
                    boolean foreground = reader.readBoolean();
                    long rxTotalBytes = reader.readSignedLong();
                    reader.skipField();
                    long txTotalBytes = reader.readSignedLong();

                    // Discards the remaining columns so the next iteration starts at a new line.
                    reader.skipLine();

                    snapshot.put(uid, tag, foreground, rxTotalBytes, txTotalBytes);

                    // The delta since the last snapshot, or the raw totals for a new key or a
                    // counter that went backwards.
                    CacheEntry entry = cache.get(uid, tag, foreground, rxTotalBytes, txTotalBytes);
                    // Only lines with a positive change in at least one direction are appended.
                    if (entry.rxBytes <= 0 && entry.txBytes <= 0) {
                        continue;
                    }

                    try {
                        writer.append(uid, tag, foreground, entry.rxBytes, entry.txBytes);
                    } catch (IOException e) {
                        // The partial bucket is dropped, and the finally block still closes the
                        // session.
                        writer.discard();
                        throw e;
                    }
                }

                writer.commit();
            } finally {
                IOUtil.closeQuietly(cacheSession);
            }
        } else {
            // Without a stored snapshot, nothing is appended and the lines only fill the new
            // snapshot.
            while (reader.hasRemaining()) {
                reader.skipField();
                int tag = reader.readInt();
                reader.skipField();
                int uid = reader.readSignedInt();
                boolean foreground = reader.readBoolean();
                long rxTotalBytes = reader.readSignedLong();
                reader.skipField();
                long txTotalBytes = reader.readSignedLong();

                reader.skipLine();

                snapshot.put(uid, tag, foreground, rxTotalBytes, txTotalBytes);
            }

            CacheSession cacheSession = null;
            try {
                cacheSession = cacheProvider.openCache();
                // Moves the session timestamp to now, so the next update's window starts here.
                cacheSession.setTimestamp(clock.currentTimeMillis());
            } finally {
                IOUtil.closeQuietly(cacheSession);
            }
        }

        // Runs after both branches and makes this run's totals the next baseline.
        cacheStore.write(snapshot);
    }
}
