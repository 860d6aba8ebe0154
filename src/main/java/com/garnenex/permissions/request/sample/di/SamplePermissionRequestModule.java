package com.garnenex.permissions.request.sample.di;

import android.app.Activity;

import com.garnenex.permissions.request.di.PermissionRequestModule;
import com.garnenex.permissions.request.sample.ui.view.SamplePermissionRequestViewImpl;
import com.garnenex.permissions.request.ui.view.PermissionRequestView;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger Module for {@link SamplePermissionRequestActivity}.
 */
@Module
public final class SamplePermissionRequestModule extends PermissionRequestModule {

	/**
	 * Constructor.
	 *
	 * @param activity    Activity used within this module.
	 * @param permission  Permission used within this module.
	 * @param requestCode Request Code (ignored; a fixed request code is passed on).
	 */
	public SamplePermissionRequestModule(Activity activity, String permission, int requestCode) {
		// The requestCode argument is dropped; 9999 is always passed on, whatever the caller
		// gives.
		super(activity, permission, 9999);
	}


	/**
	 * Provides the Activity View for {@link SamplePermissionRequestActivity}.
	 *
	 * @return Activity View.
	 */
	@Provides
	public final PermissionRequestView provideView() {
		// Builds the view from the activity held by the base module.
		return new SamplePermissionRequestViewImpl(activity);
	}
}
