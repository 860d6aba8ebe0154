/*
 * Supplies the module's VerificationFeatures, which the module exposes through
 * provideFeatureRepository. Each get() asks the module again, and a null result fails with
 * NullPointerException.
 */
package com.garnenex.nativeclaims;

import com.garnenex.verify.flags.VerificationFeatures;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VerifyFactory implements Factory<VerificationFeatures> {
    private ChatModule component;

    public VerifyFactory(ChatModule component) {
        this.component = component;
    }

    public static VerificationFeatures provideVerify(ChatModule component) {
        return Preconditions.checkNotNull(component.provideFeatureRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public final VerificationFeatures get() {
        return provideVerify(this.component);
    }
}
