/*
 * Dagger provider for ConversationPresenter that calls BaseChatModule.provideChatPresenter on each
 * get().
 */
package com.garnenex.nativeclaims;

import com.garnenex.nativeclaims.ui.chat.ConversationPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatPresenterFactory implements Factory<ConversationPresenter> {
    private final BaseChatModule module;

    private ChatPresenterFactory(BaseChatModule module) {
        this.module = module;
    }

    public static ChatPresenterFactory create(BaseChatModule module) {
        return new ChatPresenterFactory(module);
    }

    @Override
    public final ConversationPresenter get() {
        // checkNotNull throws NullPointerException with this message if the module returns null;
        // any single-instance ActivityScope behaviour comes from whatever holds this factory.
        return Preconditions.checkNotNull(module.provideChatPresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
