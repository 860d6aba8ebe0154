package com.garnenex.nativeclaims.ui.chat.start;

import android.support.annotation.WorkerThread;

import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.nativeclaims.api.PartnerGatewayClaimsApi;
import com.garnenex.nativeclaims.data.model.NativeClaimsMessage;
import com.garnenex.nativeclaims.model.ConversationalMessage;
import com.garnenex.nativeclaims.queue.MessageQueue;
import com.garnenex.nativeclaims.ui.chat.task.ConversationAsyncTask;
import com.garnenex.nativeclaims.ui.chat.task.MessageListener;
import com.garnenex.nativeclaims.ui.chat.task.worker.ConversationWorker;
import com.garnenex.nativeclaims.ui.view.NativeClaimsView;

/**
 * Opens a claims session on the server and shows its first messages; when the server can't be
 * reached the user is pointed to call in.
 */
public final class SessionStarter extends MessageListener {

    private final MessageQueue messageQueue;
    private final NativeClaimsView view;
    private final PreferenceHelper prefs;
    private final CrashReporter logger;
    private final PartnerGatewayClaimsApi api;
    private final ConversationWorker worker;

    public SessionStarter(MessageQueue messageQueue,
                          NativeClaimsView view,
                          PreferenceHelper prefs,
                          CrashReporter logger,
                          PartnerGatewayClaimsApi api,
                          ConversationWorker worker) {
        this.messageQueue = messageQueue;
        this.view = view;
        this.prefs = prefs;
        this.logger = logger;
        this.api = api;
        this.worker = worker;
    }

    @WorkerThread
    public void execute(ConversationAsyncTask task) {
        ConversationalMessage message;
        try {
            message = api.startClaimsSession();
        } catch (PartnerGatewayClaimsApi.Exception e) {
            logger.logError("Unable to start claims session", e);
            worker.handleCallIn(task);
            return;
        }
        // The state of the new session is what the first reply sends back.
        prefs.setString("conversation_state_key", message.state);
        worker.handleMessage(message, task);
    }

    @Override public void onMessage(NativeClaimsMessage message) {
        view.showMessage(message);
    }

    @Override public void onStateChanged(NativeClaimsMessage.State state) {
        view.setLastSentMessageState(state);
    }

}
