/*
 * Dagger factory that builds the permission checker from the context supplied by another provider.
 */
package com.garnenex.base.di;

import android.content.Context;

import com.garnenex.permissions.PermissionChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PermissionsManagerFactory implements Factory<PermissionChecker> {

	private final AppModule module;

	/**
	 * Resolved only inside get, so the context is fetched when a checker is requested.
	 */
	private final Provider<Context> contextProvider;

	private PermissionsManagerFactory(AppModule module, Provider<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	public static PermissionsManagerFactory create(AppModule module, Provider<Context> contextProvider) {
		return new PermissionsManagerFactory(module, contextProvider);
	}

	@Override public final PermissionChecker get() {
		// Each get builds a new checker through the static module method, so keeping one per app
		// needs a caching wrapper around this factory.
		return Preconditions.checkNotNull(AppModule.providePermissionsManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}
}
