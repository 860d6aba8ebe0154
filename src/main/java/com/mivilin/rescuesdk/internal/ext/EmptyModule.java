package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.AbstractModule;

/**
 * A module without any bindings.
 */
public class EmptyModule extends AbstractModule {
  /**
   * Does nothing when installed.
   */
  @Override
  protected void configure() {
  }
}
