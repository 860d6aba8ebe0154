/*
 * Activity-scoped Dagger subcomponent that injects a DateEntryActivity from DateEntryModule.
 */
package com.garnenex.nativeclaims;

import com.garnenex.base.di.ActivityScope;
import com.garnenex.nativeclaims.ui.activity.widget.DateEntryActivity;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = { DateEntryModule.class })
public interface DateEntrySubcomponent {
    void inject(DateEntryActivity dateEntryActivity);
}
