/*
 * Implements DataUsageSource on top of a preference store and the cached network-stats file. Plan
 * settings live in preferences, with -1 marking an unset number: the size, units, unlimited flag,
 * reset day, and a snapshot of bytes already used. Each usage query lists the device's network
 * interfaces and keys their types by the hash of each name. It then opens a cache session and
 * visits buckets that start at or after the start time and end by now, looking up each entry's tag
 * in that map to decide whether it counts as mobile data. Sessions are closed in a finally block
 * whether the visit succeeds or throws.
 */
package com.garvimex.base.data.device;

import android.content.Context;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.DataUnits;
import com.garnenex.common.util.IOUtil;
import com.garvimex.base.controller.StatsMaps;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.base.data.netstats.CacheProviderFactory;
import com.garvimex.base.data.usage.hash.CacheSession;
import com.garvimex.base.data.usage.hash.HashUtil;
import com.garvimex.base.data.usage.iface.DefaultInterfaceResolver;
import com.garvimex.base.data.usage.iface.InterfaceResolver;
import com.garvimex.base.data.usage.iface.InterfaceType;
import com.garvimex.base.data.usage.traffic.TrafficTotals;
import com.garvimex.base.data.usage.source.CacheProvider;
import com.garvimex.base.helper.AndroidVersion;
import com.garvimex.base.helper.PermissionHelper;

import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class DataUsageProvider implements DataUsageSource {
    protected static LogHelper log = new LogHelper(DataUsageProvider.class.getSimpleName());
    private PreferenceHelper prefs;
    private FileKeyValueDao dataStore;
    private CacheProvider statsSource;
    private InterfaceResolver networkStats;
    private Context context;
    private AndroidVersion androidVersion;
    private PermissionHelper permissions;

    /**
     * Each collaborator is built from the context here; the named preference file holds every plan
     * key read and written below.
     */
    public DataUsageProvider(Context context) {
        prefs = new PreferenceHelper(context, "com_garvimex_sdk_data_usage");
        dataStore = new FileKeyValueDao(context);
        statsSource = CacheProviderFactory.fromContext(context);
        networkStats = new DefaultInterfaceResolver();
        this.context = context;
        this.androidVersion = new AndroidVersion();
        this.permissions = PermissionHelper.Factory.create(context);
    }

    @Override
    public final double getLimitSize() {
        // Stored as a string by setLimitSize; -1 means no size has been set.
        return prefs.parseDouble("data_limit_size", -1);
    }

    @Override
    public final void setLimitSize(double value) {
        prefs.setString("data_limit_size", Double.toString(value));
    }

    @Override
    public final boolean isUnlimited() {
        return prefs.getBoolean("data_limit_unlimited", false);
    }

    @Override
    public final void setUnlimited(boolean value) {
        prefs.setBoolean("data_limit_unlimited", value);
    }

    @Override
    public final DataUnits getUnits() {
        // Units are stored by their key, which setUnits writes and fromKey maps back.
        return DataUnits.fromKey(prefs.getString("data_limit_units"));
    }

    @Override
    public final void setUnits(DataUnits value) {
        prefs.setString("data_limit_units", value.getKey());
    }

    @Override
    public final int getResetDay() {
        // -1 means no reset day is set, which DataLimitCalculator then treats as day 1.
        return prefs.parseInt("data_limit_reset_date", -1);
    }

    @Override
    public final void setResetDay(int value) {
        prefs.setString("data_limit_reset_date", Integer.toString(value));
    }

    @Override
    public Map<Integer, TrafficTotals> getUsageByInterface(final long startTime) throws IOException {
        final Map<Integer, InterfaceType> interfaceTypes = getInterfaceTypes();
        final long endTime = System.currentTimeMillis();
        CacheSession stats = null;
        Map result;
        try {
            final Map<Integer, TrafficTotals> totalsByUid = new HashMap<>();
            stats = statsSource.openCache();
            stats.visit(new CacheSession.BucketVisitor() {
                @Override
                public boolean onBucket(long bucketStart, long bucketEnd) throws IOException {
                    // Accepts a bucket only when it lies wholly between the start time and now; a
                    // bucket straddling either end is rejected, not split.
                    return bucketStart >= startTime && bucketEnd <= endTime;
                }

                @Override
                public void onEntry(int uid, int tag, boolean foreground, long rxBytes, long txBytes) throws IOException {
                    // The tag is matched against the hashed interface names from
                    // getInterfaceTypes. A tag matching no current interface gives null, which
                    // never equals DATA.
                    InterfaceType type = interfaceTypes.get(tag);
                    // An entry counts as data when its interface resolves to DATA. On Marshmallow
                    // and newer, an entry with tag 0 also counts, provided the device runs Nougat
                    // or newer or usage permission is granted.
                    if ((androidVersion.isGreaterThanOrEqualToMarshmallow()
                            && (androidVersion.isGreaterThanOrEqualToNougat() || permissions.isUsagePermissionGranted())
                            && tag == 0)
                            || type == InterfaceType.DATA) {
                        TrafficTotals total = totalsByUid.get(uid);
                        if (total == null) {
                            total = new TrafficTotals(0L, 0L);
                            totalsByUid.put(uid, total);
                        }

                        total.addRxBytes(rxBytes);
                        total.addTxBytes(txBytes);
                    }
                }

                @Override
                public Object result() throws IOException {
                    // Totals are read from totalsByUid after visit returns, so this result is
                    // null.
                    return null;
                }
            });
            result = totalsByUid;
        } finally {
            // The session is closed even when visiting throws, and the IOException still reaches
            // the caller.
            IOUtil.closeQuietly(stats);
        }

        return result;
    }

    @Override
    public final long getUsageSince(final long startTime) {
        final long endTime = System.currentTimeMillis();
        final long offset = prefs.getLong("data_limit_existing_time", 0L);
        long baseline = 0L;
        if (startTime <= offset) {
            baseline = prefs.getLong("data_limit_existing_bytes", 0L);
        }

        final long start = Math.max(startTime, offset);
        CacheSession stats = null;
        long usage;
        try {
            // Listing interfaces happens inside the try, so a SocketException here is also
            // reported and answered with the baseline alone; the other queries list interfaces
            // outside their try and let it propagate.
            final Map<Integer, InterfaceType> interfaceTypes = getInterfaceTypes();
            stats = statsSource.openCache();
            usage = (Long) stats.visit(new CacheSession.BucketVisitor() {
                // Running sum for this visit, returned boxed by result() and unboxed by the cast
                // on the visit call.
                long total = 0L;

                @Override
                public boolean onBucket(long bucketStart, long bucketEnd) throws IOException {
                    return bucketStart >= start && bucketEnd <= endTime;
                }

                @Override
                public void onEntry(int uid, int tag, boolean foreground, long rxBytes, long txBytes) throws IOException {
                    InterfaceType interfaceType = interfaceTypes.get(tag);
                    if ((androidVersion.isGreaterThanOrEqualToMarshmallow()
                            && (androidVersion.isGreaterThanOrEqualToNougat() || permissions.isUsagePermissionGranted())
                            && tag == 0)
                            || interfaceType == InterfaceType.DATA) {
                        total += rxBytes;
                        total += txBytes;
                    }
                }

                @Override
                public Object result() throws IOException {
                    return total;
                }
            });
        } catch (IOException t) {
            BugTracker.report("Error reading network stats file", t);
            return baseline;
        } finally {
            IOUtil.closeQuietly(stats);
        }

        return baseline + usage;
    }

    @Override
    public final StatsMaps getUsageStats(final long startTime) throws IOException {
        final Map<Integer, InterfaceType> interfaceTypes = getInterfaceTypes();
        final long endTime = System.currentTimeMillis();
        CacheSession stats = null;
        StatsMaps usageStats;
        try {
            stats = statsSource.openCache();
            usageStats = (StatsMaps)stats.visit(new CacheSession.BucketVisitor() {
                Map<InterfaceType, TrafficTotals> totalsByType = new HashMap();
                Map<Integer, TrafficTotals> totalsByUid = new HashMap();
                Map<Integer, TrafficTotals> dataTotalsByUid = new HashMap();

                @Override
                public boolean onBucket(long bucketStart, long bucketEnd) throws IOException {
                    return bucketStart >= startTime && bucketEnd <= endTime;
                }

                @Override
                public void onEntry(int uid, int tag, boolean foreground, long rxBytes, long txBytes) throws IOException {
                    InterfaceType type = interfaceTypes.get(tag);
                    // Entries whose tag matches no current interface are grouped under a null type
                    // key, which HashMap accepts.
                    TrafficTotals typeTotals = this.totalsByType.get(type);
                    if (typeTotals == null) {
                        typeTotals = new TrafficTotals(0L, 0L);
                        this.totalsByType.put(type, typeTotals);
                    }

                    typeTotals.addRxBytes(rxBytes);
                    typeTotals.addTxBytes(txBytes);
                    TrafficTotals uidTotals = this.totalsByUid.get(uid);
                    if (uidTotals == null) {
                        uidTotals = new TrafficTotals(0L, 0L);
                        this.totalsByUid.put(uid, uidTotals);
                    }

                    uidTotals.addRxBytes(rxBytes);
                    uidTotals.addTxBytes(txBytes);
                    if ((androidVersion.isGreaterThanOrEqualToMarshmallow()
                            && (androidVersion.isGreaterThanOrEqualToNougat() || permissions.isUsagePermissionGranted())
                            && tag == 0)
                            || type == InterfaceType.DATA) {
                        uidTotals = this.dataTotalsByUid.get(uid);
                        if (uidTotals == null) {
                            uidTotals = new TrafficTotals(0L, 0L);
                            this.dataTotalsByUid.put(uid, uidTotals);
                        }

                        uidTotals.addRxBytes(rxBytes);
                        uidTotals.addTxBytes(txBytes);
                    }

                }

                @Override
                public Object result() throws IOException {
                    // The constructor takes the maps in the order by-type, data-by-uid, then
                    // all-by-uid; swapping the last two would mix data-only and total figures.
                    return new StatsMaps(this.totalsByType, this.dataTotalsByUid, this.totalsByUid);
                }
            });
        } finally {
            IOUtil.closeQuietly(stats);
        }

        return usageStats;
    }

    @Override
    public final void setExistingUsage(long existingBytes, long timestamp) {
        prefs.setLong("data_limit_existing_bytes", existingBytes);
        prefs.setLong("data_limit_existing_time", timestamp);
    }

    /**
     * Maps the hash of each interface name to its resolved type, so that cache entries, whose tags
     * are compared against these hashes, can be classified. When two names share a hash, only the
     * later one's type is kept.
     */
    private Map<Integer, InterfaceType> getInterfaceTypes() throws SocketException {
        HashMap<Integer, InterfaceType> result = new HashMap<>();

        Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
        while (networkInterfaces.hasMoreElements()) {
            String name = ((NetworkInterface) networkInterfaces.nextElement()).getName();
            int hash = HashUtil.hash(name);
            result.put(hash, this.networkStats.resolve(name));
        }

        return result;
    }

    @Override
    public final void setNextRecordedResetDate(long timestamp) {
        dataStore.putString("next_recorded_reset_date", Long.toString(timestamp));
    }
}
