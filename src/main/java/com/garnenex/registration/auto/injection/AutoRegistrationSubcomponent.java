/*
 * Dagger subcomponent that injects AutoRegistrationActivity using the bindings from
 * AutoRegistrationModule.
 */
package com.garnenex.registration.auto.injection;

import com.garnenex.registration.auto.AutoRegistrationActivity;

import dagger.Subcomponent;

@Subcomponent(modules = {AutoRegistrationModule.class})
public interface AutoRegistrationSubcomponent {

	void inject(AutoRegistrationActivity activity);
}
