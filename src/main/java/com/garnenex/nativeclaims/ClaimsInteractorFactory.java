/*
 * Builds a ChatMessageSender from four collaborators: a message queue, the claims view, analytics
 * and a conversation worker. get() resolves each provider and passes the results to the static
 * provideInteractor. That method delegates to ChatModule.provideChatMessageSender and rejects a
 * null result.
 */
package com.garnenex.nativeclaims;

import com.garnenex.nativeclaims.analytics.ClaimsAnalytics;
import com.garnenex.nativeclaims.queue.MessageQueue;
import com.garnenex.nativeclaims.ui.chat.send.ChatMessageSender;
import com.garnenex.nativeclaims.ui.chat.task.worker.ConversationWorker;
import com.garnenex.nativeclaims.ui.view.NativeClaimsView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClaimsInteractorFactory implements Factory<ChatMessageSender> {
    private ChatModule component;
    private Provider<MessageQueue> queueProvider;
    private Provider<ClaimsAnalytics> sourceProvider;
    private Provider<ConversationWorker> stateProvider;
    private Provider<NativeClaimsView> viewProvider;

    public static ChatMessageSender provideInteractor(ChatModule component, MessageQueue queue, NativeClaimsView view, ClaimsAnalytics source, ConversationWorker state) {
        // The arguments go in the order queue, view, analytics, worker, which is not the order the
        // fields are declared in.
        return Preconditions.checkNotNull(ChatModule.provideChatMessageSender(queue, view, source, state), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public final ChatMessageSender get() {
        // Each provider is resolved again on every get(), so whether callers share instances
        // depends on how those providers are scoped.
        return provideInteractor(this.component, this.queueProvider.get(), this.viewProvider.get(), this.sourceProvider.get(), this.stateProvider.get());
    }
}
