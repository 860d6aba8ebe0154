/*
 * A stream consumer that receives one class name at a time and throws if a class of that name is
 * already in the captured set.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Consumer;

import java.util.Set;

final class ExtensionNameConsumer implements Consumer {
  private final Set set;
  private final Class type;

  private ExtensionNameConsumer(Set set, Class type) {
    this.set = set;
    this.type = type;
  }

  public static Consumer of(Set set, Class type) {
    return new ExtensionNameConsumer(set, type);
  }

  @Override
  public final void accept(Object requiredType) {
    // The set is the currently registered extensions, and the type is the one being added.
    ExtensionValidator.conflictCheck(set, type, (String)requiredType);
  }
}
