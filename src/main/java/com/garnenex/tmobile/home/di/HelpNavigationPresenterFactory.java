/*
 * Supplies the help section's presenter under the ObservableViewModel type. get pulls a HelpView
 * from its provider, and the static method returns that same object after a null check, so no new
 * presenter is built here.
 */
package com.garnenex.tmobile.home.di;

import com.garnenex.home.help.ui.presenter.HelpView;
import com.garnenex.home.ui.presenter.ObservableViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelpNavigationPresenterFactory implements Factory<ObservableViewModel> {
    private TMobileHomeModule module;
    private Provider<HelpView> helpPresenterProvider;

    public HelpNavigationPresenterFactory(TMobileHomeModule module, Provider<HelpView> helpPresenterProvider) {
        this.module = module;
        this.helpPresenterProvider = helpPresenterProvider;
    }

    public static ObservableViewModel provideHelpNavigationPresenter(TMobileHomeModule module, HelpView helpPresenter) {
        // The module argument is not consulted. A null HelpView throws here with the @Provides
        // message instead of reaching callers.
        return Preconditions.checkNotNull(helpPresenter, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ObservableViewModel get() {
        return provideHelpNavigationPresenter(module, helpPresenterProvider.get());
    }
}
