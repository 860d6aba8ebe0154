/*
 * Shared stateless function wrapping each View in a new WeakReference, so holders of the result do
 * not keep the View from being garbage-collected; its output type is WeakReferenceWrapper's input.
 */
package com.mivilin.rescuesdk.internal;

import android.view.View;

import com.annimon.stream.function.Function;

import java.lang.ref.WeakReference;

final class WeakViewFunction implements Function<View, WeakReference<View>> {
  private static final WeakViewFunction INSTANCE = new WeakViewFunction();

  private WeakViewFunction() {
  }

  public static Function<View, WeakReference<View>> getInstance() {
    return INSTANCE;
  }

  @Override
  public final WeakReference<View> apply(final View view) {
    return new WeakReference<View>(view);
  }
}
