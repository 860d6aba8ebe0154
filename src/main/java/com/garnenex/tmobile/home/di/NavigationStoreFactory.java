/*
 * Supplies the section store. get fetches a context from its provider and hands it to the module's
 * navigation store method, which also reads the launch bundle the module was built with. A null
 * store fails with the provision message.
 */
package com.garnenex.tmobile.home.di;

import android.content.Context;

import com.garnenex.home.section.SectionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationStoreFactory implements Factory<SectionProvider> {
    private final TMobileHomeModule module;

    private final Provider<Context> contextProvider;

    /**
     * Private constructor, so create is the only way in.
     */
    private NavigationStoreFactory(final TMobileHomeModule module,
                                   final Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static NavigationStoreFactory create(final TMobileHomeModule module,
                                                final Provider<Context> contextProvider) {
        return new NavigationStoreFactory(module, contextProvider);
    }

    @Override
    public final SectionProvider get() {
        // The context comes from the provider on each call, and this factory keeps no store of its
        // own.
        return Preconditions.checkNotNull(module.provideNavigationStore(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
