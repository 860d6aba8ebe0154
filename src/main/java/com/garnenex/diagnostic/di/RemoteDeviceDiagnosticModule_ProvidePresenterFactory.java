/*
 * A Dagger factory for the StatusSource binding. It holds providers for the context and analytics
 * tracker, and on each get it resolves them and calls the module's static provider method.
 */
package com.garnenex.diagnostic.di;

import android.content.Context;

import com.garnenex.diagnostic.ui.source.StatusSource;
import com.garnenex.lean.AnalyticsTracker;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteDeviceDiagnosticModule_ProvidePresenterFactory implements Factory<StatusSource> {
    private Provider<Context> contextProvider;
    private Provider<AnalyticsTracker> analyticsTrackerProvider;

    private RemoteDeviceDiagnosticModule module;

    public RemoteDeviceDiagnosticModule_ProvidePresenterFactory(RemoteDeviceDiagnosticModule module, Provider<Context> contextProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    /**
     * The module argument is passed along but not used, because the module method is static. A
     * null result throws from checkNotNull with the message given.
     */
    public static StatusSource providePresenter(RemoteDeviceDiagnosticModule module, Context context, AnalyticsTracker analyticsTracker) {
        return Preconditions.checkNotNull(RemoteDeviceDiagnosticModule.providePresenter(context, analyticsTracker),
            "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final StatusSource get() {
        // Both providers are asked again on each call, and no result is cached, so every get
        // builds a new StatusSource chain.
        return providePresenter(this.module, this.contextProvider.get(), this.analyticsTrackerProvider.get());
    }
}
