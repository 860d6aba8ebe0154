/*
 * Calls each subscriber method with the holder's produced value; an exception thrown by
 * SubscriberMethod.invoke propagates and stops the remaining subscribers of that holder.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Consumer;

final class InvokeSubscriberConsumer implements Consumer<SubscriberMethod> {
  private final ProducedEventHolder holder;

  private InvokeSubscriberConsumer(final ProducedEventHolder holder) {
    this.holder = holder;
  }

  public static Consumer<SubscriberMethod> create(final ProducedEventHolder holder) {
    return new InvokeSubscriberConsumer(holder);
  }

  @Override
  public final void accept(final SubscriberMethod subscriberMethod) {
    subscriberMethod.invoke(holder.value);
  }
}
