package com.garnenex.nativeclaims.ui.chat.send;

import com.garnenex.common.util.Maybe;
import com.garnenex.nativeclaims.ui.chat.task.ConversationAsyncTask;
import com.garnenex.nativeclaims.ui.chat.task.reply.ConversationRepository;

public final class SendMessageRunner {

    private final ChatMessageSender sender;

    public SendMessageRunner(ChatMessageSender sender) {
        this.sender = sender;
    }

    /**
     * Called on the main thread: the answered row is disabled at once, then the message is shown
     * and sent on a background task.
     */
    public void send(Maybe<Integer> optionId,
                     Maybe<String> analyticsAnswer,
                     Maybe<ConversationRepository> repository,
                     String message,
                     Maybe<SendParams> params) {
        sender.disableOption(optionId);
        new SenderTask(sender, analyticsAnswer, repository, message, params).executeInParallel();
    }

    public static final class SenderTask extends ConversationAsyncTask {

        private final ChatMessageSender sender;
        private final Maybe<String> analyticsAnswer;
        private final Maybe<ConversationRepository> repository;
        private final String message;
        private final Maybe<SendParams> params;

        private SenderTask(ChatMessageSender sender,
                           Maybe<String> analyticsAnswer,
                           Maybe<ConversationRepository> repository,
                           String message,
                           Maybe<SendParams> params) {
            super(sender);
            this.sender = sender;
            this.analyticsAnswer = analyticsAnswer;
            this.repository = repository;
            this.message = message;
            this.params = params;
        }

        @Override protected Void doInBackground(Void... voids) {
            sender.execute(this, analyticsAnswer, repository, message, params);
            return null;
        }

    }

}
