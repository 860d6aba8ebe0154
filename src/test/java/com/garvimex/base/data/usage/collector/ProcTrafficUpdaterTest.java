package com.garvimex.base.data.usage.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garvimex.base.data.netstats.CacheProviderFactory;
import com.garvimex.base.data.netstats.FileCacheStore;
import com.garvimex.base.data.reader.LineReader;
import com.garvimex.base.data.usage.hash.CacheSession;
import com.garvimex.base.data.usage.hash.HashUtil;
import com.garvimex.base.data.usage.source.Clock;
import com.garvimex.base.data.usage.source.StatsProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Traffic counters read from a qtaguid-style file become per-bucket changes in netstats.bin. */
@RunWith(RobolectricTestRunner.class)
public class ProcTrafficUpdaterTest {

    private static final long T1 = 1_700_000_000_000L;
    private static final long T2 = T1 + 3_600_000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private final File stats = new File(context.getCacheDir(), "qtaguid_stats");
    private long now = T1;

    private ProcTrafficUpdater updater(CacheProviderFactory cacheProvider) {
        return new ProcTrafficUpdater(
                new FileCacheStore(new File(context.getFilesDir(), "last_snapshot")), cacheProvider,
                new StatsProvider() {
                    @Override
                    public LineReader openStats() throws IOException {
                        return LineReader.open(stats);
                    }
                },
                new Clock() {
                    @Override
                    public long currentTimeMillis() {
                        return now;
                    }

                    @Override
                    public long bootTimeMillis() {
                        return 0L;
                    }
                });
    }

    @Test
    public void secondUpdateStoresTheChangeSinceTheFirst() throws IOException {
        CacheProviderFactory cacheProvider = CacheProviderFactory.fromContext(context);
        ProcTrafficUpdater updater = updater(cacheProvider);

        writeStats("2 rmnet0 0x0 10123 1 1000 5 400 3\n3 wlan0 0x0 10124 0 70 1 30 1\n");
        updater.update();
        assertEquals(0, readEntries(cacheProvider).size());

        now = T2;
        writeStats("2 rmnet0 0x0 10123 1 1500 9 650 6\n3 wlan0 0x0 10124 0 70 1 30 1\n");
        updater.update();

        List<long[]> entries = readEntries(cacheProvider);
        // Only the rmnet0 row changed: 500 bytes received, 250 sent, in the bucket T1..T2.
        assertEquals(1, entries.size());
        long[] entry = entries.get(0);
        assertEquals(T1, entry[0]);
        assertEquals(T2, entry[1]);
        assertEquals(10123, entry[2]);
        assertEquals(HashUtil.hash("rmnet0"), entry[3]);
        assertEquals(500L, entry[4]);
        assertEquals(250L, entry[5]);

        // Pruning at the bucket's end drops it, as the daily worker does for data older than 32 days.
        CacheSession.compact(cacheProvider.file, T2).close();
        assertTrue(readEntries(cacheProvider).isEmpty());
    }

    @Test
    public void aBucketOfManyRowsKeepsThemAll() throws IOException {
        CacheProviderFactory cacheProvider = CacheProviderFactory.fromContext(context);
        ProcTrafficUpdater updater = updater(cacheProvider);
        StringBuilder before = new StringBuilder();
        StringBuilder after = new StringBuilder();
        for (int uid = 10000; uid < 14000; uid++) {
            before.append("2 rmnet0 0x0 ").append(uid).append(" 1 1000 5 400 3\n");
            after.append("2 rmnet0 0x0 ").append(uid).append(" 1 1500 9 650 6\n");
        }
        writeStats(before.toString());
        updater.update();

        now = T2;
        writeStats(after.toString());
        updater.update();

        // 4000 entries of 10 bytes each: over 32767 bytes in one bucket.
        assertEquals(4000, readEntries(cacheProvider).size());
    }

    @Test
    public void aDiscardedBucketLeavesNothingBehindTheNext() throws IOException {
        CacheProviderFactory cacheProvider = CacheProviderFactory.fromContext(context);
        CacheSession session = cacheProvider.openCache();
        try {
            CacheSession.CacheSessionWriter writer = session.openBucket(T1, T2);
            writer.append(10123, 1, false, 500L, 250L);
            writer.discard();
            writer = session.openBucket(T1, T2);
            writer.append(10124, 1, false, 70L, 30L);
            writer.commit();
        } finally {
            session.close();
        }

        List<long[]> entries = readEntries(cacheProvider);
        assertEquals(1, entries.size());
        assertEquals(10124, entries.get(0)[2]);
    }

    private void writeStats(String rows) throws IOException {
        FileOutputStream out = new FileOutputStream(stats);
        try {
            out.write(("idx iface acct_tag_hex uid_tag_int cnt_set rx_bytes rx_packets tx_bytes tx_packets\n" + rows).getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private static List<long[]> readEntries(CacheProviderFactory cacheProvider) throws IOException {
        CacheSession session = cacheProvider.openCache();
        try {
            return session.visit(new CacheSession.BucketVisitor<List<long[]>>() {
                final List<long[]> entries = new ArrayList<>();
                long start;
                long end;

                @Override
                public boolean onBucket(long start, long end) {
                    this.start = start;
                    this.end = end;
                    return true;
                }

                @Override
                public void onEntry(int uid, int tag, boolean background, long rxBytes, long txBytes) {
                    entries.add(new long[]{start, end, uid, tag, rxBytes, txBytes});
                }

                @Override
                public List<long[]> result() {
                    return entries;
                }
            });
        } finally {
            session.close();
        }
    }
}
