package com.garnenex.nativeclaims.ui.activity;

import com.garnenex.nativeclaims.ui.chat.ConversationPresenter;

/**
 * Assigns the chat presenter to any claims screen's injected field.
 */
public final class BaseChatActivityInjector {
    public static void injectPresenter(BaseChatActivity baseChatActivity, ConversationPresenter presenter) {
        baseChatActivity.presenter = presenter;
    }
}
