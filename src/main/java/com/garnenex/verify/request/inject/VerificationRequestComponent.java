/*
 * Child injection graph for the verification request screen, combining the shared API bindings
 * with the activity-specific module; inject fills the activity's view and presenter fields.
 */
package com.garnenex.verify.request.inject;

import com.garnenex.verify.di.VerificationModule;
import com.garnenex.verify.request.VerificationRequestActivity;

import dagger.Subcomponent;

/**
 * Dagger component for phone number verification request activity.
 */
@Subcomponent(modules = {VerificationModule.class, VerificationRequestModule.class})
public interface VerificationRequestComponent {

    void inject(VerificationRequestActivity activity);

}
