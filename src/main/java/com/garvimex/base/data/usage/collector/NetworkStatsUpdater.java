/*
 * Collects traffic from a TrafficQuery over a window that starts at the later of the session
 * timestamp and boot time and ends now. When a stored snapshot exists, each record's totals are
 * diffed against it, and positive changes are appended to one cache-session bucket that is
 * committed as a unit. On a first run, the totals only seed the snapshot and the session timestamp
 * is set to now. In both cases this run's totals are written as the new snapshot, except when the
 * query returns no records or an exception escapes.
 */
package com.garvimex.base.data.usage.collector;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.garnenex.common.util.IOUtil;
import com.garvimex.base.data.usage.hash.CacheSession;
import com.garvimex.base.data.usage.hash.CacheSession.CacheSessionWriter;
import com.garvimex.base.data.usage.cache.CacheEntry;
import com.garvimex.base.data.usage.cache.SnapshotStore;
import com.garvimex.base.data.usage.source.CacheProvider;
import com.garvimex.base.data.usage.source.CacheStore;
import com.garvimex.base.data.usage.source.Clock;
import com.garvimex.base.data.usage.source.TrafficQuery;
import com.garvimex.base.data.usage.traffic.TrafficRecord;

import java.io.IOException;
import java.util.List;

/**
 * Records traffic reported by the "NetworkStatsManager" API, grouped by uid and tag; the
 * change since the last saved snapshot is written to the cache session.
 */
public final class NetworkStatsUpdater extends TrafficUpdater {

    private final CacheStore cacheStore;
    private final CacheProvider cacheProvider;
    private final TrafficQuery trafficQuery;
    private final Clock clock;
    private SnapshotStore snapshot;
    /**
     * Session for the current update; it is reassigned on every call, and the first-run branch
     * assigns it again.
     */
    private CacheSession cache;

    public NetworkStatsUpdater(CacheStore cacheStore, CacheProvider cacheProvider,
                               TrafficQuery trafficQuery, Clock clock) {
        this.cacheStore = cacheStore;
        this.cacheProvider = cacheProvider;
        this.trafficQuery = trafficQuery;
        this.clock = clock;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void update() throws IOException {
        // Filled with this run's totals and stored only by the final write, so an exception before
        // that point leaves the stored snapshot untouched.
        snapshot = cacheStore.create();
        // This session is closed before the early return below when there are no records.
        cache = cacheProvider.openCache();
        // Example: a session timestamp of 1000 and a boot time of 5000 give since = 5000, so
        // traffic from before boot is never requested.
        long since = Math.max(cache.getTimestamp(), clock.bootTimeMillis());

        long now = clock.currentTimeMillis();
        // If the wall clock is behind since, the window collapses to zero length instead of going
        // negative.
        if (now < since) {
            since = now;
        }

        List<TrafficRecord> trafficRecords = trafficQuery.query(since, now);
        if (trafficRecords.isEmpty()) {
            IOUtil.closeQuietly(cache);
            return;
        }

        if (cacheStore.exists()) {
            try {
                // This local shadows the field: here cache is the previous snapshot, while
                // this.cache is the open session.
                SnapshotStore cache = cacheStore.read();
                CacheSessionWriter writer = this.cache.openBucket(since, now);
                for (TrafficRecord trafficRecord : trafficRecords) {
                    int uid = trafficRecord.uid;
                    long rxTotalBytes = trafficRecord.rxBytes;
                    long txTotalBytes = trafficRecord.txBytes;
                    int tag = trafficRecord.tag;
                    boolean foreground = trafficRecord.foreground;
                    snapshot.put(uid, tag, foreground, rxTotalBytes, txTotalBytes);

                    // Gives the change since the previous snapshot, or the raw totals when the key
                    // is new or a counter went backwards.
                    CacheEntry entry = cache.get(uid, tag, foreground, rxTotalBytes, txTotalBytes);
                    // Records with no positive change in either direction stay out of the bucket.
                    if (entry.rxBytes <= 0 && entry.txBytes <= 0) {
                        continue;
                    }

                    try {
                        writer.append(uid, tag, foreground, entry.rxBytes, entry.txBytes);
                    } catch (IOException e) {
                        // Drops the partly written bucket before rethrowing, so commit is never
                        // reached and the snapshot is not written.
                        writer.discard();
                        throw e;
                    }
                }

                writer.commit();
            } finally {
                // Closes the session whether or not the bucket was committed.
                IOUtil.closeQuietly(this.cache);
            }
        } else {
            // There is no earlier snapshot to diff against, so these totals are only kept as the
            // baseline for the next run.
            for (TrafficRecord trafficRecord : trafficRecords) {
                int uid = trafficRecord.uid;
                long rxTotalBytes = trafficRecord.rxBytes;
                long txTotalBytes = trafficRecord.txBytes;
                int tag = trafficRecord.tag;
                boolean foreground = trafficRecord.foreground;
                snapshot.put(uid, tag, foreground, rxTotalBytes, txTotalBytes);
            }

            try {
                cache = cacheProvider.openCache();
                // Stamping the session with the current time makes the next run's window start
                // here.
                cache.setTimestamp(clock.currentTimeMillis());
            } finally {
                IOUtil.closeQuietly(cache);
            }
        }

        // Reached after either branch, and makes this run's totals the baseline for the next
        // update.
        cacheStore.write(snapshot);
    }
}
