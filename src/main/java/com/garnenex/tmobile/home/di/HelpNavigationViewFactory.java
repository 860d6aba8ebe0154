/*
 * Supplies the help destination view as an ObservableTab. get takes a
 * HelpNavigationItemDestinationView from its provider, and the static method returns that same
 * object after a null check. create builds the factory from the module and the provider.
 */
package com.garnenex.tmobile.home.di;

import com.garnenex.home.help.ui.view.HelpNavigationItemDestinationView;
import com.garnenex.home.ui.view.ObservableTab;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelpNavigationViewFactory implements Factory<ObservableTab> {
    private TMobileHomeModule module;
    private Provider<HelpNavigationItemDestinationView> helpViewProvider;

    public HelpNavigationViewFactory(TMobileHomeModule module, Provider<HelpNavigationItemDestinationView> helpViewProvider) {
        this.module = module;
        this.helpViewProvider = helpViewProvider;
    }

    /**
     * Static entry point for the wiring. It does not call get, so the view provider is only
     * queried when get runs.
     */
    public static HelpNavigationViewFactory create(TMobileHomeModule module, Provider<HelpNavigationItemDestinationView> helpViewProvider) {
        return new HelpNavigationViewFactory(module, helpViewProvider);
    }

    public static ObservableTab provideHelpNavigationView(TMobileHomeModule module, HelpNavigationItemDestinationView helpView) {
        // Returns the provided view itself, only retyped. The module is not used, and a null view
        // throws with the provision message.
        return Preconditions.checkNotNull(helpView, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ObservableTab get() {
        return provideHelpNavigationView(module, helpViewProvider.get());
    }
}
