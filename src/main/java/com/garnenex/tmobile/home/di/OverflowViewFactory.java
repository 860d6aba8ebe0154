/*
 * Gets the overflow section view from the module instance on every get and rejects null, so each
 * call builds a new view.
 */
package com.garnenex.tmobile.home.di;

import com.garnenex.home.ui.view.ObservableTab;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OverflowViewFactory implements Factory<ObservableTab> {
    private TMobileHomeModule module;

    public static ObservableTab provideOverflowView(TMobileHomeModule module) {
        return Preconditions.checkNotNull(module.provideOverflowView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ObservableTab get() {
        return provideOverflowView(module);
    }
}
