/*
 * An ordered chain of session filters that details must all pass. passes sorts a copy of the
 * filters and requires every filter to accept. It stops at the first rejection.
 */
package com.mivilin.rescuesdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class SessionFilterChain {
    /**
     * Copy-on-write, so filters can be added while passes is copying the list.
     */
    private List<SessionFilter> filters = new CopyOnWriteArrayList<SessionFilter>();

    public void addFilter(SessionFilter filter) {
        this.filters.add(filter);
    }

    public boolean passes(SessionDetails sessionInfo) {
        // The sort is redone on a fresh copy every call, so the stored list keeps insertion order.
        final List<SessionFilter> sortedFilters = sortedCopy(filters);
        for (SessionFilter filter : sortedFilters) {
            if (!filter.accepts(sessionInfo)) {
                return false;
            }
        }
        // With no filters, every set of details passes.
        return true;
    }

    private List<SessionFilter> sortedCopy(List<SessionFilter> filters) {
        List<SessionFilter> sortedFilters = new ArrayList<SessionFilter>(filters);
        Collections.sort(sortedFilters, FilterPriorityComparator.instance());
        return sortedFilters;
    }

    // LocalSession and ConnectionApprovalGate filters are ordered after the others
    static int compareFilters(SessionFilter first, SessionFilter second) {
        // Only the first argument's exact class decides the result: -1 when it is neither
        // LocalSession nor ConnectionApprovalGate, 1 otherwise; subclasses of those classes don't
        // match because equals is used.
        if (!first.getClass().equals(LocalSession.class) && !first.getClass().equals(ConnectionApprovalGate.class)) {
            if (first.getClass().equals(ConnectionApprovalGate.class)) {
                return 1;
            }
            return -1;
        }
        return 1;
    }
}
