/*
 * A stream predicate that accepts a class exactly when it carries the TagValues annotation,
 * delegating the check to ExtensionValidator.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Predicate;

final class AnnotationPresentPredicate implements Predicate {
  private static final AnnotationPresentPredicate instance = new AnnotationPresentPredicate();

  private AnnotationPresentPredicate() {
  }

  public static Predicate instance() {
    return instance;
  }

  @Override
  public final boolean test(Object o) {
    // Casts to Class, so the stream must contain only classes.
    return ExtensionValidator.isAnnotated((Class)o);
  }
}
