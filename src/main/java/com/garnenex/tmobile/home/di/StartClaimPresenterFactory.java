/*
 * Supplies the start claim section presenter as an ObservableViewModel. get pulls the section
 * store, the analytics tracker and the screen listener from their providers. It passes them
 * through the static method to the module instance, whose result is null-checked with the
 * provision message.
 */
package com.garnenex.tmobile.home.di;

import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.home.section.SectionProvider;
import com.garnenex.home.ui.presenter.ObservableViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StartClaimPresenterFactory implements Factory<ObservableViewModel> {
    private TMobileHomeModule module;
    private Provider<SectionProvider> navigationStoreProvider;
    private Provider<com.garnenex.lean.AnalyticsTracker> featureProvider;
    private Provider<ScreenListener> eventsProvider;

    public static ObservableViewModel provideStartClaimPresenter(TMobileHomeModule module, SectionProvider sectionProvider, com.garnenex.lean.AnalyticsTracker featureTracker,
                                                                 ScreenListener eventListener) {
        // Goes through the module instance, because the start claim presenter and its claim
        // resolver are built on the module's activity.
        return Preconditions.checkNotNull(module.provideStartClaimPresenter(sectionProvider, featureTracker, eventListener), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ObservableViewModel get() {
        // Providers are queried in argument order: section store, then tracker, then listener.
        return provideStartClaimPresenter(module, navigationStoreProvider.get(), featureProvider.get(), eventsProvider.get());
    }
}
