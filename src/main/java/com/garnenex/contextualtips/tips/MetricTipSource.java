/*
 * Builds at most one scan-count metric tip from the weekly and total finished-scan counters in a
 * key-value store, and none when either counter is zero.
 */
package com.garnenex.contextualtips.tips;

import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.contextualtips.data.model.Metric;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class MetricTipSource implements TipSource {

    private final KeyValueDao store;

    public MetricTipSource(KeyValueDao store) {
        this.store = store;
    }

    @Override
    public final Collection<Metric> getTips() {
        // Weekly and total finished scan counts from the local store
        Set<Metric> tips = new HashSet<>();
        int scansWeekly = store.getInt("scan_finished_week", 0);
        int scansTotal = store.getInt("scan_finished", 0);
        // Missing keys read as 0. For example, 3 scans this week and 20 in total give one tip,
        // while 0 this week gives an empty set.
        if (scansWeekly > 0 && scansTotal > 0) {
            tips.add(new Metric(Metric.ValueType.SCANS_PERFORMED, scansTotal, scansWeekly));
        }
        return tips;
    }
}
