/*
 * Dagger factory that produces the activity's permissions gateway by calling ActivityModule, and
 * rejects a null result.
 */
package com.garnenex.base.di;

import com.garnenex.permissions.ActivityPermissionsGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityPermissionsGatewayFactory implements Factory<ActivityPermissionsGateway> {

	private final ActivityModule module;

	private ActivityPermissionsGatewayFactory(ActivityModule module) {
		this.module = module;
	}

	public static ActivityPermissionsGatewayFactory create(ActivityModule module) {
		return new ActivityPermissionsGatewayFactory(module);
	}

	public static ActivityPermissionsGateway providePermissionsGateway(ActivityModule module) {
		// Static so generated components can call it without a factory instance, and a null from
		// the module throws with this message.
		return Preconditions.checkNotNull(module.providePermissionsGateway(), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override public final ActivityPermissionsGateway get() {
		return providePermissionsGateway(module);
	}
}
