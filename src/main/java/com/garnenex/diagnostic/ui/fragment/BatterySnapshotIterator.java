/*
 * Turns a list of battery snapshots into an iterator of Pairs, one per snapshot in list order,
 * each holding the snapshot's start time and level.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.support.v4.util.Pair;

import com.garnenex.diagnostic.data.model.BatteryLifeSnapshot;

import java.util.Iterator;
import java.util.List;

final class BatterySnapshotIterator implements Iterator{

    final LowBatteryAlertFragment fragment;
    final List snapshots;
    Iterator<BatteryLifeSnapshot> snapshotIterator;

    BatterySnapshotIterator(LowBatteryAlertFragment fragment, List snapshots) {
        this.fragment = fragment;
        this.snapshots = snapshots;
        snapshotIterator = this.snapshots.iterator();
    }

    @Override
    public final boolean hasNext() {
        return snapshotIterator.hasNext();
    }

    @Override
    public final Object next() {
        BatteryLifeSnapshot snapshot = snapshotIterator.next();
        // The key is the start time and the value the level, the same time-first order that
        // BatteryHistoryIterator uses.
        return new Pair<>(snapshot.getStartTime(), snapshot.getLevel());
    }

    @Override
    public final void remove() {
        //do nothing
    }

}
