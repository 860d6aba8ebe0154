package com.garnenex.permissions.request.location.di;

import com.garnenex.permissions.request.location.CoarseLocationPermissionRequestActivity;

import dagger.Subcomponent;

/**
 * Dagger Component for {@link CoarseLocationPermissionRequestActivity}.
 */
@Subcomponent(modules = CoarseLocationPermissionRequestModule.class)
public interface CoarseLocationPermissionRequestComponent {

	/**
	 * Injects dependencies into the provided activity.
	 *
	 * @param activity activity.
	 */
	void inject(CoarseLocationPermissionRequestActivity activity);
}
