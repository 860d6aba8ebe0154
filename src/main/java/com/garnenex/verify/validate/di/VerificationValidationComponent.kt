/*
 * Declares the Dagger subcomponent that fills the validation activity's injected fields from the
 * verification, app and per-screen modules.
 */
package com.garnenex.verify.validate.di

import com.garnenex.verify.di.VerificationModule
import com.garnenex.lean.injection.AppModule
import com.garnenex.verify.validate.VerificationValidationActivity

import dagger.Subcomponent

@Subcomponent(modules = [VerificationModule::class, VerificationValidationModule::class, AppModule::class])
interface VerificationValidationComponent {
    fun inject(activity: VerificationValidationActivity)
}
