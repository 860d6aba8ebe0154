/*
 * Sets a CreditCardEntryActivity's injected view field directly, which works because this class
 * shares the activity's package.
 */
package com.garnenex.nativeclaims.ui.activity.widget;

import com.garnenex.nativeclaims.ui.view.CreditCardEntryView;

public final class CreditCardEntryActivityMembersInjector {
    public static void injectMembers(CreditCardEntryActivity creditCardEntryActivity, CreditCardEntryView creditCardEntryView) {
        creditCardEntryActivity.creditCardEntryView = creditCardEntryView;
    }
}
