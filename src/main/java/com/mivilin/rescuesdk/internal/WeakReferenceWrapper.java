/*
 * Shared stateless function that builds a ViewEventInjector around each weak view reference; after
 * WeakViewFunction it turns a View into an injector given only a weak reference to it.
 */
package com.mivilin.rescuesdk.internal;

import android.view.View;

import com.annimon.stream.function.Function;

import java.lang.ref.WeakReference;

final class WeakReferenceWrapper implements Function<WeakReference<View>, ViewEventInjector> {
  private static final WeakReferenceWrapper INSTANCE = new WeakReferenceWrapper();

  private WeakReferenceWrapper() {

  }

  public static Function<WeakReference<View>, ViewEventInjector> getInstance() {
    return INSTANCE;
  }

  @Override
  public final ViewEventInjector apply(WeakReference<View> viewReference) {
    return new ViewEventInjector(viewReference);
  }
}
