/*
 * Dagger provider for AddressEntryView that hands each get() call to
 * AddressEntryModule.provideAddressEntryView.
 */
package com.garnenex.nativeclaims;

import com.garnenex.nativeclaims.ui.view.AddressEntryView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddressEntryViewFactory implements Factory<AddressEntryView> {
    private final AddressEntryModule module;

    private AddressEntryViewFactory(AddressEntryModule module) {
        this.module = module;
    }

    public static AddressEntryViewFactory create(AddressEntryModule module) {
        return new AddressEntryViewFactory(module);
    }

    @Override
    public final AddressEntryView get() {
        // A null from the module makes checkNotNull throw NullPointerException with this message;
        // otherwise each call builds a new view, since nothing here caches it.
        return Preconditions.checkNotNull(module.provideAddressEntryView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
