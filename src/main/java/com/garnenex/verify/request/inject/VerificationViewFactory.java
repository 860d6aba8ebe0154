/*
 * Supplies the screen's VerificationRequestView by asking the module for a new view on each get
 * call. It throws a NullPointerException rather than ever returning null.
 */
package com.garnenex.verify.request.inject;

import com.garnenex.verify.request.ui.view.VerificationRequestView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VerificationViewFactory implements Factory<VerificationRequestView> {
  private VerificationRequestModule module;

  public VerificationViewFactory(VerificationRequestModule module) {
    this.module = module;
  }

  public static VerificationRequestView proxyProvideView(VerificationRequestModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public final VerificationRequestView get() {
    return proxyProvideView(module);
  }
}
