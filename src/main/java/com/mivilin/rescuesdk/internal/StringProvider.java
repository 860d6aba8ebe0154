/*
 * Guice Provider of String, given its own type so that it can be bound and injected on its own.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Provider;

public interface StringProvider extends Provider<String> {}
