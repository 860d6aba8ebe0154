package com.garnenex.nativeclaims.ui.activity;

import com.garnenex.nativeclaims.analytics.ClaimsAnalytics;
import com.garnenex.nativeclaims.ui.chat.ConversationFlow;
import com.garnenex.nativeclaims.ui.view.NativeClaimsView;
import com.garnenex.verify.flags.VerificationFeatures;

/**
 * Assigns the chat screen's injected fields, one method per field.
 */
public final class ChatActivityInjector {
    public static void injectView(ChatActivity chatActivity, NativeClaimsView view) {
        chatActivity.view = view;
    }

    public static void injectChatPresenter(ChatActivity chatActivity, ConversationFlow chatPresenter) {
        chatActivity.chatPresenter = chatPresenter;
    }

    public static void injectVerify(ChatActivity chatActivity, VerificationFeatures verify) {
        chatActivity.verify = verify;
    }

    public static void injectEventsTracker(ChatActivity chatActivity, ClaimsAnalytics eventsTracker) {
        chatActivity.eventsTracker = eventsTracker;
    }
}
