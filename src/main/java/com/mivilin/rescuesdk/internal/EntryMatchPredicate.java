/*
 * A stream predicate that accepts a class-to-tag-values entry when its tag values include the
 * captured class's name.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Predicate;

import java.util.AbstractMap;

final class EntryMatchPredicate implements Predicate {
  private final Class type;

  private EntryMatchPredicate(Class type) {
    this.type = type;
  }

  public static Predicate of(Class type) {
    return new EntryMatchPredicate(type);
  }

  @Override
  public final boolean test(Object tagEntry) {
    return ExtensionValidator.matchesEntry(type, (AbstractMap.SimpleEntry)tagEntry);
  }
}
