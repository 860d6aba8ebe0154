/*
 * Processes the gateway's answer to a sent reply on a background thread and paces its delivery to
 * the chat. A successful answer clears the pending retry, queues each interjection and then the
 * main response, and drains the queue one message at a time with a sleep after each. An error with
 * both a session id and details is saved for retry and marks the last message as errored; any
 * other error queues the call-in text instead. The delay of the last drained message is kept in a
 * static field shared by every worker and slept again by pause before the next request.
 */
package com.garnenex.nativeclaims.ui.chat.task.worker;

import android.support.annotation.WorkerThread;

import com.garnenex.common.util.Maybe;
import com.garnenex.nativeclaims.analytics.ClaimsAnalytics;
import com.garnenex.nativeclaims.api.PartnerGatewayClaimsClient;
import com.garnenex.nativeclaims.data.model.NativeClaimsMessage;
import com.garnenex.nativeclaims.data.model.NativeClaimsReceivedMessage;
import com.garnenex.nativeclaims.model.ConversationalMessage;
import com.garnenex.nativeclaims.queue.MessageQueue;
import com.garnenex.nativeclaims.support.ErrorMessageProvider;
import com.garnenex.nativeclaims.ui.chat.PendingRequest;
import com.garnenex.nativeclaims.ui.chat.task.ConversationAsyncTask;

public final class ConversationWorker {

    private final MessageQueue messageQueue;
    private final ClaimsAnalytics analytics;
    private final PendingRequest pendingRequest;
    private final ErrorMessageProvider errorMessageProvider;
    private final Delays delays;
    private static int delaySeconds = 3;

    public ConversationWorker(MessageQueue messageQueue,
                              ClaimsAnalytics analytics,
                              PendingRequest pendingRequest,
                              ErrorMessageProvider errorMessageProvider,
                              Delays delays) {
        this.messageQueue = messageQueue;
        this.analytics = analytics;
        this.pendingRequest = pendingRequest;
        this.errorMessageProvider = errorMessageProvider;
        this.delays = delays;
    }

    @WorkerThread
    public void drainQueue(ConversationAsyncTask asyncTask) {
        while (messageQueue.hasMessages()) {
            Maybe<NativeClaimsMessage> message = messageQueue.poll();
            if (message.hasValue()) {
                NativeClaimsMessage claimsMessage = message.getValue();
                // keep showing the receiving state while more messages are queued
                NativeClaimsMessage.State state = messageQueue.hasMessages() ? NativeClaimsMessage.State.RECEIVING : claimsMessage.state;
                claimsMessage.state = state;
                asyncTask.deliverMessage(claimsMessage);
                // Example: queued A with delay 2 and B with delay 1 are delivered as A in the
                // receiving state, a 2 s sleep, B with its own state, a 1 s sleep; delaySeconds
                // ends at 1.
                delaySeconds = claimsMessage.delay;
                Delays.sleep(delaySeconds);
            }
        }
    }

    @WorkerThread
    public void handleError(PartnerGatewayClaimsClient.ProcessError error,
                            ConversationAsyncTask asyncTask) {
        // Both parts are needed to retry; the session id is stored as the retry url and the
        // details as its payload.
        if (error.sessionId.hasValue() && error.details.hasValue()) {
            analytics.trackError("User presented retry");
            pendingRequest.store(error.sessionId.getValue(), error.details.getValue());
            asyncTask.deliverState(NativeClaimsMessage.State.ERROR);
        } else {
            handleCallIn(asyncTask);
        }
    }

    @WorkerThread
    public void handleMessage(ConversationalMessage message, ConversationAsyncTask asyncTask) {
        // Clearing first means a successful answer drops any request left over from an earlier
        // error.
        pendingRequest.clear();
        analytics.trackQuestion(message.response.analyticsQuestion);
        for (String interjection : message.messages) {
            NativeClaimsReceivedMessage interjectionMessage = new NativeClaimsReceivedMessage(interjection);
            messageQueue.offer(interjectionMessage);
        }
        NativeClaimsReceivedMessage responseMessage = new NativeClaimsReceivedMessage(message.response.message, message.response.choices);
        messageQueue.offer(responseMessage);
        drainQueue(asyncTask);
    }

    @WorkerThread
    public void handleCallIn(ConversationAsyncTask asyncTask) {
        analytics.trackError("User presented call in");
        String callInMessage = errorMessageProvider.getErrorMessage();
        NativeClaimsReceivedMessage callInReceivedMessage = new NativeClaimsReceivedMessage(callInMessage);
        messageQueue.offer(callInReceivedMessage);
        drainQueue(asyncTask);
    }

    /**
     * Called by the relay before each send, so a request waits out the previous message's delay,
     * or 3 seconds if nothing has been drained yet.
     */
    public void pause() {
        Delays.sleep(delaySeconds);
    }
}
