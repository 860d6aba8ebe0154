package com.garnenex.base.di;

import android.app.Activity;

import com.garnenex.permissions.ActivityPermissionsGateway;
import com.garnenex.permissions.ActivityPermissionsGatewayImpl;

import dagger.Provides;

/**
 * Supplies objects tied to one activity; the activity passed in is shared by everything this
 * module provides.
 */
@dagger.Module
public class ActivityModule {

	protected Activity activity;

	/**
	 * Constructor for the Activity module
	 *
	 * @param activity the activity the provided objects work with
	 */
	public ActivityModule(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Provides the permission gateway object
	 *
	 * @return ActivityPermissionsGateway
	 */
	@Provides public final ActivityPermissionsGateway providePermissionsGateway() {
		// A new gateway is built on every call because this method has no scope annotation.
		return new ActivityPermissionsGatewayImpl(activity);
	}
}
