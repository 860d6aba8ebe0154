/*
 * Dagger factory that builds a SearchPresenter through SearchModule, pulling a Context and an
 * AnalyticsTracker from their providers on each get() call.
 */
package com.garnenex.troubleshooting.search.di;

import android.content.Context;

import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.troubleshooting.search.ui.presenter.SearchPresenter;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenterFactory implements Factory<SearchPresenter> {
    private SearchModule module;
    private Provider<Context> contextProvider;
    private Provider<AnalyticsTracker> analyticsProvider;

    public PresenterFactory(final SearchModule module,
                            final Provider<Context> contextProvider,
                            final Provider<AnalyticsTracker> analyticsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * Shared by get() and by callers that already hold the arguments; Dagger's checkNotNull throws
     * a NullPointerException with this message if the module returns null.
     */
    public static SearchPresenter providePresenter(final SearchModule module,
                                                   final Context context,
                                                   final AnalyticsTracker analytics) {
        return Preconditions.checkNotNull(module.providePresenter(context, analytics), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final SearchPresenter get() {
        // Both providers are queried on every call, and the module builds a new presenter each
        // time, so no instance is cached here.
        return providePresenter(this.module, this.contextProvider.get(),
                this.analyticsProvider.get());
    }
}
