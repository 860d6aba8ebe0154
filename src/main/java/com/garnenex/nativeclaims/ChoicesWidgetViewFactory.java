/*
 * Dagger provider for ChoiceView that passes each get() call to
 * ChoicesWidgetModule.provideChoicesWidgetView.
 */
package com.garnenex.nativeclaims;

import com.garnenex.nativeclaims.ui.view.ChoiceView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChoicesWidgetViewFactory implements Factory<ChoiceView> {
    private final ChoicesWidgetModule module;

    private ChoicesWidgetViewFactory(ChoicesWidgetModule module) {
        this.module = module;
    }

    public static ChoicesWidgetViewFactory create(ChoicesWidgetModule module) {
        return new ChoicesWidgetViewFactory(module);
    }

    @Override
    public final ChoiceView get() {
        // A null result makes checkNotNull throw NullPointerException with this message; otherwise
        // each call returns a newly built view.
        return Preconditions.checkNotNull(module.provideChoicesWidgetView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
