/*
 * Supplies the overflow section presenter as an ObservableViewModel. get pulls the section store,
 * the analytics tracker and the screen listener from their providers. It forwards them to the
 * static method, which calls the module's static overflow presenter method and null-checks the
 * result.
 */
package com.garnenex.tmobile.home.di;

import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.home.section.SectionProvider;
import com.garnenex.home.ui.presenter.ObservableViewModel;
import com.garnenex.lean.AnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OverflowPresenterFactory implements Factory<ObservableViewModel> {
    private TMobileHomeModule module;
    private Provider<SectionProvider> navigationStoreProvider;
    private Provider<AnalyticsTracker> featureProvider;
    private Provider<ScreenListener> eventsProvider;

    public static ObservableViewModel provideOverflowPresenter(TMobileHomeModule module, SectionProvider sectionProvider, AnalyticsTracker featureTracker, ScreenListener eventListener) {
        // The module parameter is not used, because the module method is static.
        return Preconditions.checkNotNull(TMobileHomeModule.provideOverflowPresenter(sectionProvider, featureTracker, eventListener), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ObservableViewModel get() {
        // Providers are queried in argument order: section store, then tracker, then listener.
        return provideOverflowPresenter(module, navigationStoreProvider.get(), featureProvider.get(), eventsProvider.get());
    }
}
