/*
 * Sets a DateEntryActivity's injected dialog field directly, which works because this class shares
 * the activity's package.
 */
package com.garnenex.nativeclaims.ui.activity.widget;

import com.garnenex.base.ui.control.InjectableDatePickerDialog;

public final class DateEntryActivityMembersInjector {
    public static void injectMembers(DateEntryActivity dateEntryActivity, InjectableDatePickerDialog injectableDatePickerDialog) {
        dateEntryActivity.dialog = injectableDatePickerDialog;
    }
}
