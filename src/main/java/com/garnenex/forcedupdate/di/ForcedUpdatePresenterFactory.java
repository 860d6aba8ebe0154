/*
 * Dagger-style factory that produces a presenter. It pulls analytics, the screen listener and the
 * context from their providers and passes them to the module. get reads each provider again on
 * every call. The static provide method then calls the module and rejects a null result.
 */
package com.garnenex.forcedupdate.di;

import android.content.Context;

import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.forcedupdate.ui.presenter.ForcedUpdatePresenter;
import com.garnenex.lean.AnalyticsTracker;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A factory for the presenter.
 */
public final class ForcedUpdatePresenterFactory implements Factory<ForcedUpdatePresenter> {
    /**
     * Throws a NullPointerException with the given message if the module returns null.
     */
    public static ForcedUpdatePresenter provide(ForcedUpdateModule module, AnalyticsTracker analytics, ScreenListener eventBus, Context context) {
        return Preconditions.checkNotNull(module.providePresenter(analytics, eventBus, context), "Cannot return null from a non-@Nullable @Provides method");
    }

    private final ForcedUpdateModule module;

    private final Provider<AnalyticsTracker> analyticsProvider;

    private final Provider<ScreenListener> eventsProvider;

    private final Provider<Context> contextProvider;

    private ForcedUpdatePresenterFactory(ForcedUpdateModule module, Provider<AnalyticsTracker> analyticsProvider, Provider<ScreenListener> eventsProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.analyticsProvider = analyticsProvider;
        this.eventsProvider = eventsProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static entry point; the constructor is private, so instances are created only here.
     */
    public static ForcedUpdatePresenterFactory create(ForcedUpdateModule module, Provider<AnalyticsTracker> analyticsProvider, Provider<ScreenListener> eventsProvider, Provider<Context> contextProvider) {
        return new ForcedUpdatePresenterFactory(module, analyticsProvider, eventsProvider, contextProvider);
    }

    @Override
    public ForcedUpdatePresenter get() {
        // Each call reads all three providers again and asks the module for a new presenter, so
        // nothing is reused between calls.
        return provide(this.module, this.analyticsProvider.get(), this.eventsProvider.get(), this.contextProvider.get());
    }
}
