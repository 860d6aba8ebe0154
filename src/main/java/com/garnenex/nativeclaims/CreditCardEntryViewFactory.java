/*
 * Dagger provider for CreditCardEntryView that passes each get() call to
 * CreditCardEntryModule.provideCreditCardEntryView.
 */
package com.garnenex.nativeclaims;

import com.garnenex.nativeclaims.ui.view.CreditCardEntryView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CreditCardEntryViewFactory implements Factory<CreditCardEntryView> {
    private final CreditCardEntryModule module;

    private CreditCardEntryViewFactory(CreditCardEntryModule module) {
        this.module = module;
    }

    public static CreditCardEntryViewFactory create(CreditCardEntryModule module) {
        return new CreditCardEntryViewFactory(module);
    }

    @Override
    public final CreditCardEntryView get() {
        // A null from the module makes checkNotNull throw NullPointerException with this message;
        // otherwise each call returns a newly built view.
        return Preconditions.checkNotNull(module.provideCreditCardEntryView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
