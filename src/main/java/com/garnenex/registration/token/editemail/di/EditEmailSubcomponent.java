/*
 * Activity-scoped Dagger subcomponent that injects EditEmailActivity from EditEmailModule, keeping
 * one EmailSource per subcomponent instance.
 */
package com.garnenex.registration.token.editemail.di;

import com.garnenex.base.di.ActivityScope;
import com.garnenex.registration.token.editemail.EditEmailActivity;

import dagger.Subcomponent;

@Subcomponent(modules = EditEmailModule.class)
@ActivityScope
public interface EditEmailSubcomponent {
    void inject(EditEmailActivity activity);
}
