/*
 * Starts each reply as its own parallel background task. The relay serves both as the task's
 * message listener and as the code the task runs, so the work happens in doInBackground and
 * results come back through the relay's callbacks.
 */
package com.garnenex.nativeclaims.ui.chat.task.reply;

import com.garnenex.nativeclaims.ui.chat.task.ConversationAsyncTask;
import com.garnenex.nativeclaims.ui.chat.send.SendParams;

public final class ConversationRunner {

    private final ConversationMessageRelay relay;

    public ConversationRunner(ConversationMessageRelay relay) {
        this.relay = relay;
    }

    public void run(ConversationRepository repository, SendParams params) {
        new RunnerTask(relay, repository, params).executeInParallel();
    }

    public static final class RunnerTask extends ConversationAsyncTask {

        private final ConversationMessageRelay relay;

        private final ConversationRepository repository;

        private final SendParams params;

        private RunnerTask(ConversationMessageRelay relay,
                           ConversationRepository repository,
                           SendParams params) {
            // Passing the relay to the superclass makes it the receiver of deliverMessage and
            // deliverState on the main thread.
            super(relay);
            this.relay = relay;
            this.repository = repository;
            this.params = params;
        }

        @Override protected Void doInBackground(Void... voids) {
            relay.execute(this, repository, params);
            return null;
        }

    }

}
