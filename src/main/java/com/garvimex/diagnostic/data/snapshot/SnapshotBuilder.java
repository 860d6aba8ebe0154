package com.garvimex.diagnostic.data.snapshot;

import android.content.Context;
import android.net.TrafficStats;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A snapshot filled in by its caller: fields are added to data while something runs, and
 * collecting records them all. prepare notes this app's traffic counters at the start, so the
 * caller can turn them into the bytes used since.
 */
public final class SnapshotBuilder extends SnapshotTask {

    public final Map<String, String> data = new LinkedHashMap<>();
    public int uid;

    public SnapshotBuilder(Context context, Date date) {
        super(context, date);
        uid = context.getApplicationInfo().uid;
    }

    /**
     * Stores this app's received and sent byte counts as the start values; counters the platform
     * does not support are left out.
     */
    public SnapshotBuilder prepare() {
        long inbound = TrafficStats.getUidRxBytes(uid);
        long outbound = TrafficStats.getUidTxBytes(uid);
        if (inbound >= 0 && outbound >= 0) {
            addField("speed_test_inbound_data", Long.toString(inbound));
            addField("speed_test_outbound_data", Long.toString(outbound));
        }
        return this;
    }

    public void addField(String name, String value) {
        data.put(name, value);
    }

    @Override
    protected void collect() {
        for (Map.Entry<String, String> field : data.entrySet()) {
            record(field.getKey(), field.getValue());
        }
    }
}
