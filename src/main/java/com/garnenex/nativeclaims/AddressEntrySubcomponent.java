/*
 * Activity-scoped Dagger subcomponent that injects an AddressEntryActivity using the bindings of
 * AddressEntryModule and its BaseChatModule parent.
 */
package com.garnenex.nativeclaims;

import com.garnenex.base.di.ActivityScope;
import com.garnenex.nativeclaims.ui.activity.widget.AddressEntryActivity;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = { AddressEntryModule.class })
public interface AddressEntrySubcomponent {
    void inject(AddressEntryActivity claimsFragment);
}
