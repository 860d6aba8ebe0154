/*
 * Dagger factory that returns the ValidationView from the module's provideView and rejects a null
 * result.
 */
package com.garnenex.verify.validate.di;

import com.garnenex.verify.validate.ui.view.ValidationView;

import dagger.internal.Factory;

public final class ViewFactory implements Factory<ValidationView> {
  private VerificationValidationModule module;

  public ViewFactory(VerificationValidationModule module) {
    this.module = module;
  }

  @Override
  public ValidationView get() {
    return
        provideView(module);
  }

  public static ValidationView provideView(VerificationValidationModule instance) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
