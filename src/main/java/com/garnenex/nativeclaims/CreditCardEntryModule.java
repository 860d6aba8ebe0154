/*
 * Dagger module for the credit card entry screen: it keeps the inherited chat presenter binding
 * and adds one ActivityScope CreditCardEntryView built on the same activity.
 */
package com.garnenex.nativeclaims;

import android.app.Activity;

import com.garnenex.base.di.ActivityScope;
import com.garnenex.nativeclaims.ui.activity.BaseChatActivity;
import com.garnenex.nativeclaims.ui.view.CreditCardEntryView;
import com.garnenex.nativeclaims.ui.view.CreditCardEntryViewImpl;

import dagger.Provides;

@dagger.Module
public final class CreditCardEntryModule extends BaseChatModule {
    public CreditCardEntryModule(Activity activity) {
        // The cast throws ClassCastException unless the activity passed in is a BaseChatActivity.
        super((BaseChatActivity) activity);
    }

    @ActivityScope
    @Provides
    public final CreditCardEntryView provideCreditCardEntryView() {
        return new CreditCardEntryViewImpl(activity);
    }

}
