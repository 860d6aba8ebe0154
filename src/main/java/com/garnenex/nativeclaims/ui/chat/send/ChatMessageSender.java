package com.garnenex.nativeclaims.ui.chat.send;

import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;

import com.garnenex.base.util.Either;
import com.garnenex.common.util.Maybe;
import com.garnenex.nativeclaims.analytics.ClaimsAnalytics;
import com.garnenex.nativeclaims.api.PartnerGatewayClaimsClient;
import com.garnenex.nativeclaims.data.model.NativeClaimsMessage;
import com.garnenex.nativeclaims.data.model.NativeClaimsSentMessage;
import com.garnenex.nativeclaims.model.ConversationalMessage;
import com.garnenex.nativeclaims.queue.MessageQueue;
import com.garnenex.nativeclaims.ui.chat.task.ConversationAsyncTask;
import com.garnenex.nativeclaims.ui.chat.task.MessageListener;
import com.garnenex.nativeclaims.ui.chat.task.reply.ConversationRepository;
import com.garnenex.nativeclaims.ui.chat.task.worker.ConversationWorker;
import com.garnenex.nativeclaims.ui.view.NativeClaimsView;

/**
 * Shows the user's answer as a sent message and, when it has somewhere to go, sends it and queues
 * the reply.
 */
public final class ChatMessageSender extends MessageListener {

    private final MessageQueue messageQueue;
    private final NativeClaimsView view;
    private final ClaimsAnalytics analytics;
    private final ConversationWorker worker;

    public ChatMessageSender(MessageQueue messageQueue,
                             NativeClaimsView view,
                             ClaimsAnalytics analytics,
                             ConversationWorker worker) {
        this.messageQueue = messageQueue;
        this.view = view;
        this.analytics = analytics;
        this.worker = worker;
    }

    @MainThread
    public void disableOption(Maybe<Integer> optionId) {
        if (optionId.hasValue()) {
            view.showProgress(optionId.getValue());
        }
    }

    @WorkerThread
    public void execute(ConversationAsyncTask task,
                        Maybe<String> analyticsAnswer,
                        Maybe<ConversationRepository> repository,
                        String message,
                        Maybe<SendParams> params) {
        analytics.trackAnswer(analyticsAnswer);
        boolean awaitsReply = repository.hasValue() && params.hasValue();
        NativeClaimsSentMessage sentMessage = new NativeClaimsSentMessage(message);
        // The sent message keeps its loading state until the reply replaces it as the last one.
        sentMessage.state = awaitsReply ? NativeClaimsMessage.State.RECEIVING : NativeClaimsMessage.State.DEFAULT;
        messageQueue.offer(sentMessage);
        worker.drainQueue(task);
        if (!awaitsReply) {
            return;
        }
        Either<PartnerGatewayClaimsClient.ProcessError, ConversationalMessage> result = repository.getValue().send(params.getValue());
        if (result.isLeft) {
            worker.handleError(result.left, task);
        } else {
            worker.handleMessage(result.right, task);
        }
    }

    @Override public void onMessage(NativeClaimsMessage message) {
        view.showMessage(message);
    }

    @Override public void onStateChanged(NativeClaimsMessage.State state) {
        view.setLastSentMessageState(state);
    }

}
