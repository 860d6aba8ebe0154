package com.mivilin.rescuesdk.internal;

/**
 * Utility interface that abstracts DI implementation strategies into a simple
 * instance locator function.
 */
public interface InstanceLocator {

  /**
   * Finds an instance of the given class.
   *
   * @param clazz the class to find an instance of.
   * @param <T>   the generic type of the class to find.
   * @return an instance of the given class.
   */
  <T> T getInstance(Class<T> clazz);
}
