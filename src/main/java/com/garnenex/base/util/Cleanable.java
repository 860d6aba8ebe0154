package com.garnenex.base.util;

/**
 * A task whose {@link Cleanable#clean()} method cleans up data that the app generated or persisted.
 */
public interface Cleanable {

  void clean();
}
