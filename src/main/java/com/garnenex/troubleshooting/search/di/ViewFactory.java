/*
 * Dagger factory that hands out a new TroubleshootingSearchView from SearchModule on each get().
 */
package com.garnenex.troubleshooting.search.di;

import com.garnenex.troubleshooting.search.ui.view.TroubleshootingSearchView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewFactory implements Factory<TroubleshootingSearchView> {
    private SearchModule module;

    public ViewFactory(final SearchModule module) {
        this.module = module;
    }

    /**
     * Dagger's checkNotNull throws a NullPointerException with this message if the module returns
     * null; this module always returns a new view.
     */
    public static TroubleshootingSearchView provideView(final SearchModule module) {
        return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final TroubleshootingSearchView get() {
        return provideView(this.module);
    }
}
