package com.garnenex.permissions.request.sample.di;

import com.garnenex.permissions.request.sample.SamplePermissionRequestActivity;

import dagger.Subcomponent;

/**
 * Dagger Component for {@link SamplePermissionRequestActivity}.
 */
@Subcomponent(modules = SamplePermissionRequestModule.class)
public interface SamplePermissionRequestComponent {

	/**
	 * Injects dependencies into the provided activity.
	 *
	 * @param activity activity.
	 */
	void inject(SamplePermissionRequestActivity activity);
}
