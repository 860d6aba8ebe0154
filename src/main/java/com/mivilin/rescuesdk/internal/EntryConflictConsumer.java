/*
 * A stream consumer that reports a conflict for every entry it receives, naming the captured class
 * as the one being added.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Consumer;

import java.util.AbstractMap;

final class EntryConflictConsumer implements Consumer {
  private final Class type;

  private EntryConflictConsumer(Class type) {
    this.type = type;
  }

  public static Consumer of(Class type) {
    return new EntryConflictConsumer(type);
  }

  @Override
  public final void accept(Object o) {
    // Always throws, so the first entry reaching this consumer ends the stream.
    ExtensionValidator.throwConflict(type, (AbstractMap.SimpleEntry)o);
  }
}
