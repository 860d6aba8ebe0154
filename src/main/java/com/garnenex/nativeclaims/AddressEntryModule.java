/*
 * Dagger module for the address entry screen: it keeps the chat presenter binding inherited from
 * BaseChatModule and adds one ActivityScope AddressEntryView built on the same activity.
 */
package com.garnenex.nativeclaims;

import android.app.Activity;

import com.garnenex.base.di.ActivityScope;
import com.garnenex.nativeclaims.ui.activity.BaseChatActivity;
import com.garnenex.nativeclaims.ui.view.AddressEntryActivityViewImpl;
import com.garnenex.nativeclaims.ui.view.AddressEntryView;

import dagger.Provides;

@dagger.Module
public final class AddressEntryModule extends BaseChatModule {
    public AddressEntryModule(Activity activity) {
        // The cast throws ClassCastException unless the activity passed in is a BaseChatActivity.
        super((BaseChatActivity) activity);
    }

    @ActivityScope
    @Provides
    public final AddressEntryView provideAddressEntryView() {
        return new AddressEntryActivityViewImpl(activity);
    }

}
