package com.mivilin.rescuesdk.internal;

import java.util.Comparator;

/**
 * Adapts SessionFilterChain.compareFilters to a raw Comparator so it can be used to sort filter
 * lists.
 */
final class FilterPriorityComparator implements Comparator {
  private static final FilterPriorityComparator instance = new FilterPriorityComparator();

  private FilterPriorityComparator() {
  }

  public static Comparator instance() {
    return instance;
  }

  @Override
  public final int compare(Object sessionFilter1, Object sessionFilter2) {
    // Both arguments are cast to SessionFilter, so sorting a list with other elements throws
    // ClassCastException.
    return SessionFilterChain.compareFilters((SessionFilter)sessionFilter1, (SessionFilter)sessionFilter2);
  }
}
