/*
 * Lets the injector get a PermissionRequestView from the sample module on demand. create binds one
 * module, and each get delegates to the module's provideView through proxyProvideView.
 */
package com.garnenex.permissions.request.sample.di;

import com.garnenex.permissions.request.ui.view.PermissionRequestView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory providing the view from {@link SamplePermissionRequestModule}.
 */
public final class SamplePermissionRequestModuleProvideViewFactory implements
        Factory<PermissionRequestView> {
  private final SamplePermissionRequestModule module;

  private SamplePermissionRequestModuleProvideViewFactory(SamplePermissionRequestModule module) {
    this.module = module;
  }

  public static SamplePermissionRequestModuleProvideViewFactory create(
      SamplePermissionRequestModule module) {
    return new SamplePermissionRequestModuleProvideViewFactory(module);
  }

  /** Proxy method to supply proxy dependencies. */
  public static PermissionRequestView proxyProvideView(SamplePermissionRequestModule module) {
    // Throws with this message when provideView yields null, since the binding is non-nullable.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public final PermissionRequestView get() {
    // Each call constructs a new sample view; nothing is cached.
    return proxyProvideView(module);
  }

}
