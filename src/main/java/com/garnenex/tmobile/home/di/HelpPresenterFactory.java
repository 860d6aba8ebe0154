/*
 * Builds the help presenter by pulling the section store and a context from their providers and
 * passing both to the module's help presenter method. A null result fails with the provision
 * message. The factory caches nothing, so each get asks the module again.
 */
package com.garnenex.tmobile.home.di;

import android.content.Context;

import com.garnenex.home.help.ui.presenter.HelpView;
import com.garnenex.home.section.SectionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelpPresenterFactory implements Factory<HelpView> {
    private final TMobileHomeModule module;

    private final Provider<SectionProvider> navigationStoreProvider;
    private final Provider<Context> contextProvider;

    /**
     * Private, so instances come only through create.
     */
    private HelpPresenterFactory(final TMobileHomeModule module,
                                 final Provider<SectionProvider> navigationStoreProvider,
                                 final Provider<Context> context) {
        this.module = module;
        this.navigationStoreProvider = navigationStoreProvider;
        this.contextProvider = context;
    }

    public static HelpPresenterFactory create(final TMobileHomeModule module,
                                              final Provider<SectionProvider> navigationStoreProvider,
                                              final Provider<Context> contextProvider) {
        return new HelpPresenterFactory(module, navigationStoreProvider, contextProvider);
    }

    @Override
    public final HelpView get() {
        // The section store is fetched before the context, and both go to the module in that
        // order.
        return Preconditions.checkNotNull(module.provideHelpPresenter(navigationStoreProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
