/*
 * Stateless shared consumer that makes each ProducedEventHolder deliver its value to its matching
 * subscribers; it is the last step of the stream in ProducerAwareDispatcher.add.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Consumer;

final class DispatchConsumer implements Consumer<ProducedEventHolder> {
  private static final DispatchConsumer INSTANCE = new DispatchConsumer();

  private DispatchConsumer() {
  }

  public static Consumer<ProducedEventHolder> getInstance() {
    return INSTANCE;
  }

  @Override
  public final void accept(final ProducedEventHolder holder) {
    holder.dispatchToSubscribers();
  }
}
