/*
 * Dagger factory for ConversationRepository. get() resolves the gateway API and preferences
 * providers and passes them to the static create, which calls
 * ChatModule.provideConversationRepository.
 */
package com.garnenex.nativeclaims;

import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.nativeclaims.api.PartnerGatewayClaimsApi;
import com.garnenex.nativeclaims.ui.chat.task.reply.ConversationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClaimsVerifyPresenterFactory implements Factory<ConversationRepository> {
    private ChatModule module;
    private Provider<PartnerGatewayClaimsApi> api;
    private Provider<PreferenceHelper> helper;

    public static ConversationRepository create(ChatModule instance, PartnerGatewayClaimsApi api, PreferenceHelper helper) {
        // checkNotNull throws NullPointerException with this message on a null result.
        return Preconditions.checkNotNull(ChatModule.provideConversationRepository(api, helper), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ConversationRepository get() {
        // Both providers are resolved per call. Under ChatModule, each repository gets a new
        // PartnerGatewayClaimsClient and PreferenceHelper, since both bindings are unscoped.
        return create(module, api.get(), helper.get());
    }
}
