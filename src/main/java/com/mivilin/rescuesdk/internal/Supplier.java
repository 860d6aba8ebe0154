package com.mivilin.rescuesdk.internal;

/**
 * Supplies a value of the given type.
 *
 * @param <T> The type of value.
 */
public interface Supplier<T> {

  /**
   * Returns the supplied value.
   *
   * @return the supplied value
   */
  T get();
}
