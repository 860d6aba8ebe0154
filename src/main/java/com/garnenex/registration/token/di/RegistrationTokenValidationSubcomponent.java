/*
 * Dagger subcomponent that uses RegistrationTokenValidationModule to fill the injected fields of
 * RegistrationTokenValidationActivity.
 */
package com.garnenex.registration.token.di;

import com.garnenex.registration.token.RegistrationTokenValidationActivity;

import dagger.Subcomponent;

@Subcomponent(modules = RegistrationTokenValidationModule.class)
public interface RegistrationTokenValidationSubcomponent {
    void inject(RegistrationTokenValidationActivity activity);
}
