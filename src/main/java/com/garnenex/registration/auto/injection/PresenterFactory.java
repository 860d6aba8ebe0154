/*
 * Dagger factory that builds a Presenter by taking a StateHolder from its provider and passing it
 * to the module's providePresenter.
 */
package com.garnenex.registration.auto.injection;

import com.garnenex.registration.auto.state.holder.StateHolder;
import com.garnenex.registration.auto.ui.presenter.Presenter;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenterFactory implements Factory<Presenter> {

	private AutoRegistrationModule module;
	private Provider<StateHolder> stateHolderProvider;

	public static Presenter proxyProvidePresenter(final AutoRegistrationModule instance, final StateHolder stateHolder) {
		// checkNotNull throws with this message if the module returns null, so callers never
		// receive a null presenter.
		return Preconditions.checkNotNull(instance.providePresenter(stateHolder), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public final Presenter get() {
		// Each get builds a new presenter with its own trigger, navigator and API client.
		return proxyProvidePresenter(module, stateHolderProvider.get());
	}
}
