/*
 * Supplies the help destination view by calling the module's help view method on each get and
 * rejecting a null result.
 */
package com.garnenex.tmobile.home.di;

import com.garnenex.home.help.ui.view.HelpNavigationItemDestinationView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelpViewFactory implements Factory<HelpNavigationItemDestinationView> {
    private final TMobileHomeModule module;

    /**
     * Private, so create is the only way to build the factory.
     */
    private HelpViewFactory(final TMobileHomeModule module) {
        this.module = module;
    }

    public static HelpViewFactory create(final TMobileHomeModule module) {
        return new HelpViewFactory(module);
    }

    @Override
    public final HelpNavigationItemDestinationView get() {
        return Preconditions.checkNotNull(module.provideHelpView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
