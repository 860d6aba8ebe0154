/*
 * Dagger factory for ConversationWorker. get() resolves the queue, analytics, pending request,
 * error text and delays providers, then passes them to the static create, which calls
 * ChatModule.provideConversationWorker and rejects a null result.
 */
package com.garnenex.nativeclaims;

import com.garnenex.nativeclaims.analytics.ClaimsAnalytics;
import com.garnenex.nativeclaims.queue.MessageQueue;
import com.garnenex.nativeclaims.support.ErrorMessageProvider;
import com.garnenex.nativeclaims.ui.chat.PendingRequest;
import com.garnenex.nativeclaims.ui.chat.task.worker.ConversationWorker;
import com.garnenex.nativeclaims.ui.chat.task.worker.Delays;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClaimsPresenterStateFactory implements Factory<ConversationWorker> {
    private ChatModule module;
    private Provider<MessageQueue> messageQueue;
    private Provider<ClaimsAnalytics> analytics;
    private Provider<PendingRequest> pendingRequest;
    private Provider<ErrorMessageProvider> errorMessageProvider;
    private Provider<Delays> delays;

    public static ConversationWorker create(ChatModule instance, MessageQueue queue, ClaimsAnalytics analytics, PendingRequest pending, ErrorMessageProvider provider, Delays delays) {
        // checkNotNull throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(ChatModule.provideConversationWorker(queue, analytics, pending, provider, delays), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ConversationWorker get() {
        // The arguments are resolved in the order the module method expects them. Because
        // analytics comes from an unscoped binding, each worker gets its own ClaimsAnalytics with
        // a new SpareHolder.
        return create(
                module, messageQueue.get(), analytics.get(), pendingRequest.get(),
                errorMessageProvider.get(), delays.get());
    }
}
