/*
 * Supplies app-wide singletons: the application as the qualified Context, and a permission checker
 * built on it.
 */
package com.garnenex.base.di;

import android.app.Application;
import android.content.Context;

import com.garnenex.permissions.ContextPermissionChecker;
import com.garnenex.permissions.PermissionChecker;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {

	private Application application;

	/**
	 * Constructor for application module
	 *
	 * @param application the running application
	 */
	public AppModule(Application application) {
		this.application = application;
	}

	/**
	 * Provides application context.
	 */
	@ApplicationContext @Provides @Singleton public final Context provideContext() {
		// Returns the application itself, so the Context never refers to a shorter-lived activity.
		return application;
	}

	@Provides @Singleton public static PermissionChecker providePermissionsManager(@ApplicationContext Context context) {
		return new ContextPermissionChecker(context);
	}
}
