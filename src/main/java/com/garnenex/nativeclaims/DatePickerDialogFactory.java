/*
 * Dagger provider for InjectableDatePickerDialog that passes each get() call to
 * DateEntryModule.provideDatePickerDialog.
 */
package com.garnenex.nativeclaims;

import com.garnenex.base.ui.control.InjectableDatePickerDialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatePickerDialogFactory implements Factory<InjectableDatePickerDialog> {
    private final DateEntryModule module;

    private DatePickerDialogFactory(DateEntryModule module) {
        this.module = module;
    }

    public static DatePickerDialogFactory create(DateEntryModule module) {
        return new DatePickerDialogFactory(module);
    }

    @Override
    public final InjectableDatePickerDialog get() {
        // Each call builds and themes a new dialog. A null result makes checkNotNull throw
        // NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideDatePickerDialog(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
