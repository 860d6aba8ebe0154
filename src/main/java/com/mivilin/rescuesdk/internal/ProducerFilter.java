/*
 * Shared stateless predicate keeping producers whose produceOptional is present, so
 * ProducerAwareDispatcher.add drops the rest before mapping them to holders.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Predicate;
import com.mivilin.rescuesdk.api.eventbus.Producer;

final class ProducerFilter implements Predicate<Producer<?>> {

  private static final ProducerFilter INSTANCE = new ProducerFilter();

  private ProducerFilter() {
  }

  public static Predicate<Producer<?>> getInstance() {
    return INSTANCE;
  }

  @Override
  public final boolean test(Producer<?> producer) {
    return producer.produceOptional().isPresent();
  }
}
