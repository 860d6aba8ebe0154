/*
 * Builds a SendMessageRunner around a ChatMessageSender. get() takes a sender from
 * interactorProvider and passes it to the static provideSendMessageRunner. That method delegates
 * to ChatModule.provideSendMessageRunner and rejects a null result.
 */
package com.garnenex.nativeclaims;

import com.garnenex.nativeclaims.ui.chat.send.ChatMessageSender;
import com.garnenex.nativeclaims.ui.chat.send.SendMessageRunner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SendMessageRunnerFactory implements Factory<SendMessageRunner> {
    private ChatModule component;
    private Provider<ChatMessageSender> interactorProvider;

    public static SendMessageRunner provideSendMessageRunner(ChatModule component, ChatMessageSender interactor) {
        return Preconditions.checkNotNull(ChatModule.provideSendMessageRunner(interactor), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public final SendMessageRunner get() {
        // A new sender lookup happens on every get(), so each runner gets whatever instance the
        // sender provider yields at that moment.
        return provideSendMessageRunner(this.component, this.interactorProvider.get());
    }
}
