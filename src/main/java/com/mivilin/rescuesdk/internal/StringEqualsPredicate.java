/*
 * A stream predicate that accepts a string equal to the captured value.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Predicate;

final class StringEqualsPredicate implements Predicate {
  private final String value;

  private StringEqualsPredicate(String value) {
    this.value = value;
  }

  public static Predicate of(String value) {
    return new StringEqualsPredicate(value);
  }

  @Override
  public final boolean test(Object s) {
    // Uses the captured value's equals, so that value must not be null; a null element gives
    // false.
    return value
        .equals((String)s);
  }
}
