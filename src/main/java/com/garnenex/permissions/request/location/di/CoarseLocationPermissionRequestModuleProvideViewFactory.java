/*
 * Lets the injector get a PermissionRequestView from the coarse-location module on demand. create
 * binds one module, and each get goes through proxyProvideView to the module's provideView.
 */
package com.garnenex.permissions.request.location.di;

import com.garnenex.permissions.request.ui.view.PermissionRequestView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory providing the view from {@link CoarseLocationPermissionRequestModule}.
 */
public final class CoarseLocationPermissionRequestModuleProvideViewFactory implements
        Factory<PermissionRequestView> {
  private final CoarseLocationPermissionRequestModule module;

  private CoarseLocationPermissionRequestModuleProvideViewFactory(
      CoarseLocationPermissionRequestModule module) {
    this.module = module;
  }

  public static CoarseLocationPermissionRequestModuleProvideViewFactory create(
      CoarseLocationPermissionRequestModule module) {
    return new CoarseLocationPermissionRequestModuleProvideViewFactory(module);
  }

  /** Proxy method to supply proxy dependencies. */
  public static PermissionRequestView proxyProvideView(CoarseLocationPermissionRequestModule module) {
    // Fails with this message if provideView returns null, because the binding is not marked
    // nullable.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public final PermissionRequestView get() {
    // No caching here: each call builds a new view from the module.
    return proxyProvideView(module);
  }

}
