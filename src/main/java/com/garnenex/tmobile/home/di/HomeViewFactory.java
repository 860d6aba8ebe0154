/*
 * Gets the home view from the module instance on every get and rejects null, so each get yields a
 * newly built view.
 */
package com.garnenex.tmobile.home.di;

import com.garnenex.tmobile.home.ui.view.TMobileHomeView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeViewFactory implements Factory<TMobileHomeView> {
    private TMobileHomeModule module;

    public static TMobileHomeView provideHomeView(TMobileHomeModule module) {
        return Preconditions.checkNotNull(module.provideHomeView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final TMobileHomeView get() {
        return provideHomeView(module);
    }
}
