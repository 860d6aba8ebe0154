/*
 * Runs one send on a background thread and routes the results to the chat view. execute waits out
 * the worker's pause, sends through the repository and passes the error or message to the worker,
 * which delivers messages back through the task; as the task's listener, this class then shows
 * each message and updates the last sent message state on the main thread.
 */
package com.garnenex.nativeclaims.ui.chat.task.reply;

import android.support.annotation.WorkerThread;

import com.garnenex.base.util.Either;
import com.garnenex.nativeclaims.api.PartnerGatewayClaimsClient;
import com.garnenex.nativeclaims.data.model.NativeClaimsMessage;
import com.garnenex.nativeclaims.model.ConversationalMessage;
import com.garnenex.nativeclaims.ui.chat.task.MessageListener;
import com.garnenex.nativeclaims.ui.chat.send.SendParams;
import com.garnenex.nativeclaims.ui.chat.task.worker.ConversationWorker;
import com.garnenex.nativeclaims.ui.view.NativeClaimsView;

public final class ConversationMessageRelay extends MessageListener {

    private final NativeClaimsView view;
    private final ConversationWorker worker;

    public ConversationMessageRelay(NativeClaimsView view,
                                    ConversationWorker worker) {
        this.view = view;
        this.worker = worker;
    }

    @WorkerThread
    public void execute(ConversationRunner.RunnerTask task,
                        ConversationRepository repository,
                        SendParams params) {
        // The pause comes before the request, so it also delays retries started from onFinished.
        worker.pause();
        Either<PartnerGatewayClaimsClient.ProcessError, ConversationalMessage> result = repository.send(params);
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
