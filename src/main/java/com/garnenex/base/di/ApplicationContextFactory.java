/*
 * Dagger factory that returns the Context from AppModule.provideContext, and throws if the module
 * gives null.
 */
package com.garnenex.base.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationContextFactory implements Factory<Context> {

	private final AppModule module;

	private ApplicationContextFactory(AppModule module) {
		this.module = module;
	}

	public static ApplicationContextFactory create(AppModule module) {
		return new ApplicationContextFactory(module);
	}

	@Override public final Context get() {
		// No caching happens here, so the singleton scope must be applied by the code that wraps
		// this factory.
		return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
	}
}
