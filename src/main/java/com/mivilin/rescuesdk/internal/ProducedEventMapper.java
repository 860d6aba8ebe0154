/*
 * Turns each producer into a ProducedEventHolder with its freshly produced value and the same
 * subscriber list; in ProducerAwareDispatcher.add it sits between ProducerFilter and
 * DispatchConsumer, so only producers with a present value reach it.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Function;
import com.mivilin.rescuesdk.api.eventbus.Producer;

import java.util.List;

final class ProducedEventMapper implements Function<Producer<?>, ProducedEventHolder> {
  private final List subscribers;

  private ProducedEventMapper(final List subscribers) {
    this.subscribers = subscribers;
  }

  public static Function<Producer<?>, ProducedEventHolder> create(final List subscribers) {
    return new ProducedEventMapper(subscribers);
  }

  @Override
  public final ProducedEventHolder apply(final Producer<?> producer) {
    return ProducedEventHolder.create(producer, subscribers);
  }
}
