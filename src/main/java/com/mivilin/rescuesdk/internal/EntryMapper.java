/*
 * A stream mapping function that turns an extension class into a class-to-tag-values entry.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Function;

final class EntryMapper implements Function {
  private static final EntryMapper instance = new EntryMapper();

  private EntryMapper() {
  }

  public static Function instance() {
    return instance;
  }

  @Override
  public final Object apply(Object o) {
    // toEntry reads the TagValues annotation, so the class must carry it; ExtensionValidator
    // filters with AnnotationPresentPredicate first.
    return ExtensionValidator.toEntry((Class)o);
  }
}
