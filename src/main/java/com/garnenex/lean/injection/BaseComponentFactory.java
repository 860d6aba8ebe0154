package com.garnenex.lean.injection;

import android.content.Context;

import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.lean.AnalyticsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory providing the {@link ScreenListener}
 *
 */
public final class BaseComponentFactory implements Factory<ScreenListener> {

    private final AppModule module;

    private final Provider<Context> contextProvider;

    private BaseComponentFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static BaseComponentFactory create(AppModule module, Provider<Context> contextProvider) {
        return new BaseComponentFactory(module, contextProvider);
    }

    /** Factory method providing the instance of {@link ScreenListener}
     *
     * @param module the module of the provider
     * @param contextProvider the context used to obtain the listener
     * @return the instance of {@link ScreenListener}
     */
    public static ScreenListener provide(AppModule module, Context contextProvider) {
        // The listener comes from getAnalyticsSettings; a null result throws rather than being
        // injected.
        return Preconditions.checkNotNull(AnalyticsHelper.getAnalyticsSettings(contextProvider), "Cannot return null from a non-@Nullable @Provides method");
    }


    @Override
    public final ScreenListener get() {

        // Nothing is cached here; each get() asks the helper again with the current context.
        return provide( this.module, this.contextProvider.get() );
    }
}
