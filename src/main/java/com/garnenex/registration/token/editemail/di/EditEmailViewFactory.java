/*
 * Supplies the edit email view to Dagger. get() passes the held module to the static provideView,
 * which calls the module's provideView and throws rather than return null.
 */
package com.garnenex.registration.token.editemail.di;

import com.garnenex.registration.token.editemail.ui.view.EditEmailView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditEmailViewFactory implements Factory<EditEmailView> {
    private EditEmailModule module;

    public static EditEmailView provideView(EditEmailModule instance) {
        EditEmailView view = instance.provideView();
        Preconditions.checkNotNull(view, "Cannot return null from a non-@Nullable @Provides method");
        return view;
    }

    @Override
    public EditEmailView get() {
        return provideView(this.module);
    }
}
