/*
 * Supplies the PartnerGatewayClaimsApi held by a ChatModule to the injector. Both get() and the
 * static provideClaimsApi ask the module on each call, and they throw NullPointerException if the
 * module returns null.
 */
package com.garnenex.nativeclaims;

import com.garnenex.nativeclaims.api.PartnerGatewayClaimsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClaimsApiFactory implements Factory<PartnerGatewayClaimsApi> {
    private ChatModule component;

    public ClaimsApiFactory(ChatModule component) {
        this.component = component;
    }

    public static PartnerGatewayClaimsApi provideClaimsApi(ChatModule component) {
        // The message text is what Preconditions.checkNotNull reports when the module returns
        // null.
        return Preconditions.checkNotNull(component.providePartnerGatewayClaimsApi(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public final PartnerGatewayClaimsApi get() {
        return provideClaimsApi(this.component);
    }
}
