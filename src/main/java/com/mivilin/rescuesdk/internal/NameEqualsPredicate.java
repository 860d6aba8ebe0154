/*
 * A stream predicate that accepts a string equal to the captured name.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Predicate;

final class NameEqualsPredicate implements Predicate {
  private final String name;

  private NameEqualsPredicate(String name) {
    this.name = name;
  }

  public static Predicate of(String name) {
    return new NameEqualsPredicate(name);
  }

  @Override
  public final boolean test(Object s) {
    // The captured name must not be null; a null element simply gives false.
    return name
        .equals((String)s);
  }
}
