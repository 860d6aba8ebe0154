/*
 * Activity-scoped Dagger subcomponent that injects a CreditCardEntryActivity using
 * CreditCardEntryModule and its inherited presenter binding.
 */
package com.garnenex.nativeclaims;

import com.garnenex.base.di.ActivityScope;
import com.garnenex.nativeclaims.ui.activity.widget.CreditCardEntryActivity;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = { CreditCardEntryModule.class })
public interface CreditCardEntrySubcomponent {
    void inject(CreditCardEntryActivity activity);
}
