package com.garnenex.permissions.request.location.di;

import android.app.Activity;

import com.garnenex.permissions.request.di.PermissionRequestModule;
import com.garnenex.permissions.request.location.ui.view.CoarseLocationPermissionRequestViewImpl;
import com.garnenex.permissions.request.ui.view.PermissionRequestView;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger Module for {@link CoarseLocationPermissionRequestActivity}.
 */
@Module
public final class CoarseLocationPermissionRequestModule extends PermissionRequestModule {

	/**
	 * Constructor.
	 *
	 * @param activity Activity used within this module.
	 * @param permission Permission used within this module.
	 * @param requestCode Request Code (ignored; a fixed request code is passed on).
	 */
	public CoarseLocationPermissionRequestModule(Activity activity, String permission, int requestCode) {
		// The requestCode argument is dropped; 3 is always passed on, so results for this screen
		// must come back with code 3.
		super(activity, permission, 3);
	}


	/**
	 * Provides the Activity View for {@link CoarseLocationPermissionRequestActivity}.
	 *
	 * @return Activity View.
	 */
	@Provides
	public final PermissionRequestView provideView() {
		// Uses the activity stored by the base module, so the view is built on the same activity
		// context as the request.
		return new CoarseLocationPermissionRequestViewImpl(activity);
	}
}
