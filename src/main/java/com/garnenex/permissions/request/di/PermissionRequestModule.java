/*
 * Dagger module that builds the permission request presenter. The activity, default state and
 * request code are given at construction, while the checker and gateway come from the graph. Each
 * providePresenter call creates a new presenter with a navigator over the module's activity.
 */
package com.garnenex.permissions.request.di;

import android.app.Activity;

import com.garnenex.base.di.ActivityModule;
import com.garnenex.permissions.ActivityPermissionsGateway;
import com.garnenex.permissions.PermissionChecker;
import com.garnenex.permissions.request.navigation.ActivityPermissionRequestNavigator;
import com.garnenex.permissions.request.ui.presenter.PermissionRequestPresenter;
import com.garnenex.permissions.request.ui.presenter.PermissionRequestPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public abstract class PermissionRequestModule extends ActivityModule {

    /**
     * Fixed for each module instance and passed unchanged to every presenter it builds.
     */
    private String defaultState;
    private int requestCode;

    @SuppressWarnings("WeakerAccess")
    public PermissionRequestModule(Activity activity, String defaultState, int requestCode) {
        super(activity);
        this.defaultState = defaultState;
        this.requestCode = requestCode;
    }

    @Provides public final PermissionRequestPresenter providePresenter(PermissionChecker permissionChecker,
            ActivityPermissionsGateway permissionsProvider) {
        // The module holds no cached instance, so repeated calls return separate presenters.
        return new PermissionRequestPresenterImpl(defaultState, requestCode, permissionChecker, permissionsProvider,
                new ActivityPermissionRequestNavigator(activity));
    }
}
