package com.garnenex.permissions.request.location.di;

import com.garnenex.permissions.request.ui.view.PermissionRequestView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory providing the view from {@link CoarseLocationPermissionRequestModule}.
 */
public final class CoarseLocationPermissionRequestModuleProvideViewFactory implements
        Factory<PermissionRequestView> {
  private CoarseLocationPermissionRequestModule module;

  /** Proxy method to supply proxy dependencies. */
  public static PermissionRequestView proxyProvideView(CoarseLocationPermissionRequestModule module) {
    // A null view from provideView() fails here with an exception, never as a null injection.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public final PermissionRequestView get() {
    // The module field is never assigned in this class, so get() depends on it being set before
    // use.
    return proxyProvideView(module);
  }

}
