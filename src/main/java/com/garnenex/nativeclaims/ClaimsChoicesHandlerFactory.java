/*
 * Dagger factory for ConversationMessageRelay. get() resolves the view and worker providers and
 * passes them to the static create, which calls ChatModule.provideConversationMessageRelay and
 * rejects a null result.
 */
package com.garnenex.nativeclaims;

import com.garnenex.nativeclaims.ui.chat.task.reply.ConversationMessageRelay;
import com.garnenex.nativeclaims.ui.chat.task.worker.ConversationWorker;
import com.garnenex.nativeclaims.ui.view.NativeClaimsView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClaimsChoicesHandlerFactory implements Factory<ConversationMessageRelay> {
    private final ChatModule module;
    private final Provider<NativeClaimsView> view;
    private final Provider<ConversationWorker> worker;

    /**
     * The providers are kept rather than resolved here, so nothing is built until get() is called.
     */
    public ClaimsChoicesHandlerFactory(ChatModule module, Provider<NativeClaimsView> view, Provider<ConversationWorker> worker) {
        this.module = module;
        this.view = view;
        this.worker = worker;
    }

    /**
     * Calls the static module method directly, so callers with an already-resolved view and worker
     * can build a relay without a factory instance.
     */
    public static ConversationMessageRelay create(ChatModule instance, NativeClaimsView view, ConversationWorker worker) {
        return Preconditions.checkNotNull(ChatModule.provideConversationMessageRelay(view, worker), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ConversationMessageRelay get() {
        // Both providers are resolved on every call. With ChatModule's bindings, every relay
        // shares the scoped view but gets a new worker.
        return create(module, view.get(), worker.get());
    }
}
