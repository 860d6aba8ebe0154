/*
 * A stream consumer that appends each received element to the captured list.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Consumer;

import java.util.List;

final class ListAddConsumer implements Consumer {
  private final List list;

  private ListAddConsumer(List list) {
    this.list = list;
  }

  public static Consumer of(List list) {
    return new ListAddConsumer(list);
  }

  @Override
  public final void accept(Object obj) {
    // Elements are cast to Item, and the captured list is changed in place.
    this.list.add((Item)obj);
  }
}
