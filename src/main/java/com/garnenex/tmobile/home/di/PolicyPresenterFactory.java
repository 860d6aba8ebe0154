/*
 * Supplies the policy section presenter as an ObservableViewModel. get pulls the section store,
 * tracker and screen listener from their providers and passes them to the module instance's policy
 * presenter method. A null result fails with the provision message.
 */
package com.garnenex.tmobile.home.di;

import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.home.section.SectionProvider;
import com.garnenex.home.ui.presenter.ObservableViewModel;
import com.garnenex.lean.AnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PolicyPresenterFactory implements Factory<ObservableViewModel> {
    private TMobileHomeModule module;
    private Provider<SectionProvider> navigationStoreProvider;
    private Provider<AnalyticsTracker> featureProvider;
    private Provider<ScreenListener> eventsProvider;

    public static ObservableViewModel providePolicyPresenter(TMobileHomeModule module, SectionProvider sectionProvider, AnalyticsTracker featureTracker, ScreenListener eventListener) {
        // Calls through the module instance, because the policy presenter is built with
        // controllers created on the module's activity.
        return Preconditions.checkNotNull(module.providePolicyPresenter(sectionProvider, featureTracker, eventListener), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ObservableViewModel get() {
        // Providers are queried in argument order: section store, then tracker, then listener.
        return providePolicyPresenter(module, navigationStoreProvider.get(), featureProvider.get(), eventsProvider.get());
    }
}
