/*
 * Dagger factory that asks the module for a view. provideView builds a new
 * AutoRegistrationViewImpl each time, so every get call returns a fresh view bound to the module's
 * activity.
 */
package com.garnenex.registration.auto.injection;

import com.garnenex.registration.auto.ui.view.AutoRegistrationView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewFactory implements Factory<AutoRegistrationView> {

	private AutoRegistrationModule module;

	public static AutoRegistrationView proxyProvideView(final AutoRegistrationModule instance) {
		return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public final AutoRegistrationView get() {
		return proxyProvideView(module);
	}
}
