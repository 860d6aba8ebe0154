/*
 * Activity-scoped Dagger subcomponent that injects a ChoicesWidgetActivity using
 * ChoicesWidgetModule and the presenter binding it inherits.
 */
package com.garnenex.nativeclaims;

import com.garnenex.base.di.ActivityScope;
import com.garnenex.nativeclaims.ui.activity.widget.ChoicesWidgetActivity;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = { ChoicesWidgetModule.class })
public interface ChoicesWidgetSubcomponent {
    void inject(ChoicesWidgetActivity activity);
}
