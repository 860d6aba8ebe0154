/*
 * Dagger factory for ConversationFlow, the top of ChatModule's conversation graph. get() resolves
 * eight providers for the view, queue, pending request, the two runners, error text, repository
 * and reply runner. It then passes them with the module to the static create, which calls
 * ChatModule.provideConversationFlow and rejects a null result.
 */
package com.garnenex.nativeclaims;

import com.garnenex.nativeclaims.queue.MessageQueue;
import com.garnenex.nativeclaims.support.ErrorMessageProvider;
import com.garnenex.nativeclaims.ui.chat.ConversationFlow;
import com.garnenex.nativeclaims.ui.chat.PendingRequest;
import com.garnenex.nativeclaims.ui.chat.task.reply.ConversationRepository;
import com.garnenex.nativeclaims.ui.chat.task.reply.ConversationRunner;
import com.garnenex.nativeclaims.ui.chat.send.SendMessageRunner;
import com.garnenex.nativeclaims.ui.chat.start.StartSessionRunner;
import com.garnenex.nativeclaims.ui.view.NativeClaimsView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClaimsPresenterFactory implements Factory<ConversationFlow> {
    private ChatModule module;
    private Provider<NativeClaimsView> view;
    private Provider<MessageQueue> messageQueue;
    private Provider<PendingRequest> pendingRequest;
    private Provider<SendMessageRunner> sendMessageRunner;
    private Provider<StartSessionRunner> startSessionRunner;
    private Provider<ErrorMessageProvider> errorMessageProvider;
    private Provider<ConversationRepository> conversationRepository;
    private Provider<ConversationRunner> conversationRunner;

    /**
     * Static, so a ConversationFlow can be built from already-resolved parts without a factory
     * instance.
     */
    public static ConversationFlow create(ChatModule instance, NativeClaimsView view, MessageQueue queue, PendingRequest pending, SendMessageRunner sendRunner, StartSessionRunner startRunner, ErrorMessageProvider provider, ConversationRepository repository, ConversationRunner runner) {
        // A null from provideConversationFlow makes checkNotNull throw NullPointerException
        // carrying this message.
        return Preconditions.checkNotNull(
                ChatModule.provideConversationFlow(view, queue, pending, sendRunner, startRunner, provider, repository, runner),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ConversationFlow get() {
        // The providers are resolved left to right in parameter order. Resolving
        // sendMessageRunner, startSessionRunner and conversationRunner can each build a new worker
        // chain under ChatModule's unscoped bindings, so one get() may create three separate
        // workers.
        return create(
                module, view.get(), messageQueue.get(), pendingRequest.get(), sendMessageRunner.get(),
                startSessionRunner.get(), errorMessageProvider.get(), conversationRepository.get(), conversationRunner.get());
    }
}
