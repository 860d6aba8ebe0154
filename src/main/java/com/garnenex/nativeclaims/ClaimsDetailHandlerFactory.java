/*
 * Dagger factory for ConversationRunner. get() resolves the relay provider and hands it to the
 * static create, which calls ChatModule.provideConversationRunner.
 */
package com.garnenex.nativeclaims;

import com.garnenex.nativeclaims.ui.chat.task.reply.ConversationMessageRelay;
import com.garnenex.nativeclaims.ui.chat.task.reply.ConversationRunner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClaimsDetailHandlerFactory implements Factory<ConversationRunner> {
    private ChatModule module;
    private Provider<ConversationMessageRelay> relay;

    public static ConversationRunner create(ChatModule instance, ConversationMessageRelay relay) {
        // checkNotNull throws NullPointerException with this message if the module method returns
        // null.
        return Preconditions.checkNotNull(ChatModule.provideConversationRunner(relay), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ConversationRunner get() {
        // Each call resolves a relay first, so a new runner is paired with whatever relay that
        // provider returns at the time.
        return create(module, relay.get());
    }
}
