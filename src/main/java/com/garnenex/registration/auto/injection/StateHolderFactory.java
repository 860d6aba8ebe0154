/*
 * Dagger factory that returns the module's state holder. Because provideStateHolder caches its
 * holder, repeated get calls on one module return the same object, and a null result fails the
 * non-null check.
 */
package com.garnenex.registration.auto.injection;

import com.garnenex.registration.auto.state.holder.StateHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StateHolderFactory implements Factory<StateHolder> {

	private AutoRegistrationModule module;

	public static StateHolder proxyProvideStateHolder(final AutoRegistrationModule instance) {
		return Preconditions.checkNotNull(instance.provideStateHolder(), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public final StateHolder get() {
		return proxyProvideStateHolder(module);
	}
}
