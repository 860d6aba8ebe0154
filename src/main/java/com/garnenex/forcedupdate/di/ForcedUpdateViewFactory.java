/*
 * Dagger-style factory that obtains the forced-update view from the module and throws if the
 * module returns null.
 */
package com.garnenex.forcedupdate.di;

import com.garnenex.forcedupdate.ui.view.ForcedUpdateView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ForcedUpdateViewFactory implements Factory<ForcedUpdateView> {

    private final ForcedUpdateModule module;

    private ForcedUpdateViewFactory(ForcedUpdateModule module) {
        this.module = module;
    }

    public static ForcedUpdateViewFactory create(ForcedUpdateModule module) {
        return new ForcedUpdateViewFactory(module);
    }

    public static ForcedUpdateView provide(ForcedUpdateModule module) {
        return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ForcedUpdateView get() {
        // Each call goes back to the module, which constructs a new view every time.
        return provide(module);
    }
}
