/*
 * Dagger module for the date entry screen. Unlike the chat modules, it extends ActivityModule
 * directly, so it provides no presenter, only an ActivityScope date picker dialog that opens on
 * today and rejects later dates.
 */
package com.garnenex.nativeclaims;

import android.app.Activity;

import com.garnenex.base.di.ActivityModule;
import com.garnenex.base.di.ActivityScope;
import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.base.ui.control.InjectableDatePickerDialog;

import dagger.Provides;

import java.util.Calendar;

@dagger.Module
public final class DateEntryModule extends ActivityModule {
    public DateEntryModule(Activity activity) {
        super(activity);
    }

    @ActivityScope
    @Provides
    public final InjectableDatePickerDialog provideDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();

        // The theme is applied to the activity before the dialog is constructed from it.
        ActivityHelper.applyTheme(activity);

        // Calendar.MONTH is zero-based, so a current date of 14 March passes year, 2, 14.
        InjectableDatePickerDialog dialog = new InjectableDatePickerDialog(activity, 0, null,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // This caps the picker at the current instant taken from the same Calendar, so no later
        // day can be chosen.
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        return dialog;
    }
}
