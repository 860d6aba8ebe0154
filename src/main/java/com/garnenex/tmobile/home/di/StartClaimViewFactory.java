/*
 * Supplies the start claim view as an ObservableTab by calling the module instance on each get.
 * create is the only way to build the factory, and a null view fails with the provision message.
 */
package com.garnenex.tmobile.home.di;

import com.garnenex.home.ui.view.ObservableTab;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StartClaimViewFactory implements Factory<ObservableTab> {
    private final TMobileHomeModule module;

    private StartClaimViewFactory(TMobileHomeModule module) {
        this.module = module;
    }

    public static StartClaimViewFactory create(TMobileHomeModule module) {
        return new StartClaimViewFactory(module);
    }

    public static ObservableTab provideStartClaimView(TMobileHomeModule module) {
        // The module's view binding is unscoped, so each call makes a new view on the module's
        // activity.
        return Preconditions.checkNotNull(module.provideStartClaimView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ObservableTab get() {
        return provideStartClaimView(module);
    }
}
