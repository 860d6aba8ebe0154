/*
 * Dagger factory for the presenter. On each get it pulls a checker and gateway from their
 * providers and delegates to the module, so each call yields whatever the module builds, which is
 * a new presenter every time. The static providePresenter turns a null result into a
 * NullPointerException with a fixed message.
 */
package com.garnenex.permissions.request.di;

import com.garnenex.permissions.ActivityPermissionsGateway;
import com.garnenex.permissions.PermissionChecker;
import com.garnenex.permissions.request.ui.presenter.PermissionRequestPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PermissionRequestPresenterFactory
        implements Factory<PermissionRequestPresenter> {

    private PermissionRequestModule module;
    /**
     * Held as providers rather than instances so a value is resolved only when get runs.
     */
    private Provider<PermissionChecker> permissionCheckerProvider;
    private Provider<ActivityPermissionsGateway> gatewayProvider;

    public PermissionRequestPresenterFactory(PermissionRequestModule module,
            Provider<PermissionChecker> permissionCheckerProvider,
            Provider<ActivityPermissionsGateway> gatewayProvider) {
        this.module = module;
        this.permissionCheckerProvider = permissionCheckerProvider;
        this.gatewayProvider = gatewayProvider;
    }

    @Override
    public PermissionRequestPresenter get() {
        // Providers are queried on every get, not once in the constructor.
        return providePresenter(module, permissionCheckerProvider.get(), gatewayProvider.get());
    }

    public static PermissionRequestPresenter providePresenter(PermissionRequestModule module,
            PermissionChecker permissionChecker, ActivityPermissionsGateway gateway) {
        // checkNotNull throws NullPointerException with this message if the module returns null;
        // otherwise it returns the presenter unchanged.
        return Preconditions.checkNotNull(
                module.providePresenter(permissionChecker, gateway),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
