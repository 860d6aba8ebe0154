/*
 * Connects the chat view's answer callbacks to the code that sends replies and retries them.
 * Single-choice options and typed text go through the send runner with a one-entry payload keyed
 * "choice" or "message"; other option kinds are handed to a listener the caller supplies. When the
 * view reports onFinished, a request saved in the shared PendingRequest after a failed send is
 * replayed through ConversationRunner against the same repository. setOptionListener must be
 * called before the view can report anything, and start only asks the session runner to begin.
 */
package com.garnenex.nativeclaims.ui.chat;

import com.garnenex.common.util.Maybe;
import com.garnenex.nativeclaims.data.model.NativeClaimsMessage;
import com.garnenex.nativeclaims.model.MessageOption;
import com.garnenex.nativeclaims.queue.MessageQueue;
import com.garnenex.nativeclaims.support.ErrorMessageProvider;
import com.garnenex.nativeclaims.ui.chat.task.reply.ConversationRepository;
import com.garnenex.nativeclaims.ui.chat.task.reply.ConversationRunner;
import com.garnenex.nativeclaims.ui.chat.send.SendMessageRunner;
import com.garnenex.nativeclaims.ui.chat.send.SendParams;
import com.garnenex.nativeclaims.ui.chat.start.StartSessionRunner;
import com.garnenex.nativeclaims.ui.view.MessageOptionListener;
import com.garnenex.nativeclaims.ui.view.NativeClaimsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConversationFlow {

    final NativeClaimsView view;
    private final MessageQueue messageQueue;
    PendingRequest pendingRequest;
    SendMessageRunner sendRunner;
    private StartSessionRunner startSessionRunner;
    private ErrorMessageProvider errorMessageProvider;
    final ConversationRepository repository;
    final ConversationRunner runner;

    public ConversationFlow(NativeClaimsView view,
                            MessageQueue messageQueue,
                            PendingRequest pendingRequest,
                            SendMessageRunner sendRunner,
                            StartSessionRunner startSessionRunner,
                            ErrorMessageProvider errorMessageProvider,
                            ConversationRepository repository,
                            ConversationRunner runner) {
        this.view = view;
        this.messageQueue = messageQueue;
        this.pendingRequest = pendingRequest;
        this.sendRunner = sendRunner;
        this.startSessionRunner = startSessionRunner;
        this.errorMessageProvider = errorMessageProvider;
        this.repository = repository;
        this.runner = runner;
    }

    public void start() {
        startSessionRunner.start();
    }

    /**
     * Wraps the url and payload in SendParams and passes the option id and repository as present
     * values, unlike sendErrorMessage, which passes none.
     */
    public void sendOption(String message, String url, Map<String, String> payload, int optionId, Maybe<String> analyticsAnswer) {
        SendParams params = new SendParams(url, payload);
        sendRunner.send(Maybe.just(optionId), analyticsAnswer, Maybe.just(repository),
                message, Maybe.just(params));
    }

    /**
     * The anonymous listener reads the optionListener field each time a callback fires, so
     * assigning the field after registering still takes effect for later callbacks.
     */
    public void setOptionListener(final MessageOptionListener optionListener) {
        view.setNativeClaimsResponseListener(new NativeClaimsView.NativeClaimsResponseListener() {
            @Override
            public void onOptionSelected(MessageOption option, int optionId) {
                // Single-choice answers are sent here with the option title as both the shown text
                // and the "choice" value; every other action goes to the outer listener if one is
                // set.
                if (option.messageAction.action == MessageOption.Action.SINGLE_CHOICE) {
                    Map<String, String> payload = new HashMap<>();
                    payload.put("choice", option.title);
                    sendOption(option.title,
                            option.conversationUrl,
                            payload,
                            optionId,
                            option.analyticsAnswer);
                } else if (ConversationFlow.this.optionListener != null) {
                    ConversationFlow.this.optionListener.onOptionSelected(option, optionId);
                }
            }

            @Override
            public void onOptionsSelected(List<MessageOption> options, int optionId) {
                ConversationFlow.this.optionListener.onOptionsSelected(options, optionId);
            }

            @Override
            public void onOptionTextSubmitted(MessageOption option, String message) {
                // Typed text is sent with no option id and a payload mapping "message" to the
                // text, posted to the option's conversation url.
                Map<String, String> payload = new HashMap<>();
                payload.put("message", message);
                SendParams params = new SendParams(option.conversationUrl, payload);
                sendRunner.send(Maybe.nothing(), option.analyticsAnswer, Maybe.just(repository), message, Maybe.just(params));
            }

            @Override
            public void onFinished() {
                // A snapshot exists only after a failed send saved both a url and a payload; with
                // none, finishing does nothing.
                Maybe<PendingRequest.Snapshot> maybe = pendingRequest.snapshot();
                if (maybe.hasValue()) {
                    // The last sent message goes back to the receiving state before the retry
                    // starts on a background task.
                    view.setLastSentMessageState(NativeClaimsMessage.State.RECEIVING);
                    final PendingRequest.Snapshot snapshot = maybe.getValue();
                    SendParams params = new SendParams(snapshot.url, snapshot.payload);
                    runner.run(repository, params);
                }
            }
        });
        this.optionListener = optionListener;
    }

    MessageOptionListener optionListener;

    public void sendErrorMessage() {
        String errorMessage = errorMessageProvider.getErrorMessage();
        // The error text is sent with no option id, analytics answer, repository or send
        // parameters.
        sendRunner.send(Maybe.nothing(), Maybe.nothing(), Maybe.nothing(), errorMessage, Maybe.nothing());
    }
}
