/*
 * Walks a list of Integers and a list of Longs together, from their ends toward their starts, and
 * yields each step as a Pair of the Long then the Integer.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.support.v4.util.Pair;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

final class BatteryHistoryIterator implements Iterator{

    final LowBatteryAlertFragment fragment;
    final List integers;
    final List longs;
    ListIterator<Integer> integerIterator;
    ListIterator<Long> longIterator;

    BatteryHistoryIterator(LowBatteryAlertFragment fragment, List integers, List longs){
        this.fragment = fragment;
        this.integers = integers;
        this.longs = longs;
        // Starting each iterator at size() puts the cursor after the last element, so previous()
        // returns the last element first; for lists of size 3, the pairs come from indices 2, 1,
        // 0.
        integerIterator = this.integers.listIterator(this.integers.size());
        longIterator = this.longs.listIterator(this.longs.size());
    }

    @Override
    public final boolean hasNext() {
        // Iteration ends as soon as either list runs out.
        return integerIterator.hasPrevious() && longIterator.hasPrevious();
    }

    @Override
    public final Object next() {
        return new Pair(longIterator.previous(), integerIterator.previous());
    }

    @Override
    public final void remove() {
        // do nothing
    }
}
