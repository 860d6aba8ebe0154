package com.garnenex.lean.injection;

import android.content.Context;

import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory providing the {@link AnalyticsTracker}
 *
 */
public final class LeanServiceFactory implements Factory<AnalyticsTracker> {

    private AppModule module;

    private Provider<Context> contextProvider;

    public LeanServiceFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /** Factory method providing the instance of {@link AnalyticsTracker}
     *
     * @param module the module of the provider
     * @param contextProvider the context used to obtain the tracker
     * @return the instance of {@link AnalyticsTracker}
     */
    public static AnalyticsTracker provide( AppModule module, Context contextProvider) {
        // The module argument is unused; a null tracker fails fast with this message instead of
        // being injected.
        return Preconditions.checkNotNull(AnalyticsHelper.getAnalyticsTracker(contextProvider), "Cannot return null from a non-@Nullable @Provides method");
    }


    @Override
    public final AnalyticsTracker get() {

        // The context is fetched from the provider on every call, so each get() may yield a
        // different tracker.
        return provide( this.module, this.contextProvider.get() );
    }
}
