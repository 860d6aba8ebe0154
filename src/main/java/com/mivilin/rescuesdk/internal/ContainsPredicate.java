/*
 * A stream predicate that accepts an element when the captured list contains it.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Predicate;

import java.util.List;

final class ContainsPredicate implements Predicate {
  private final List items;

  private ContainsPredicate(List items) {
    this.items = items;
  }

  public static Predicate of(List items) {
    return new ContainsPredicate(items);
  }

  @Override
  public final boolean test(Object o) {
    // The element is cast to Item first, so any other type throws ClassCastException.
    return items
        .contains((Item)o);
  }
}
