/*
 * Sets an AddressEntryActivity's injected view field directly, which works because this class
 * shares the activity's package.
 */
package com.garnenex.nativeclaims.ui.activity.widget;

import com.garnenex.nativeclaims.ui.view.AddressEntryView;

public final class AddressEntryActivityMembersInjector {
    public static void injectMembers(AddressEntryActivity addressEntryActivity, AddressEntryView addressEntryView) {
        addressEntryActivity.addressEntryActivityView = addressEntryView;
    }
}
