package com.garnenex.nativeclaims.ui.chat.start;

import com.garnenex.nativeclaims.ui.chat.task.ConversationAsyncTask;

public final class StartSessionRunner {

    private final SessionStarter starter;

    public StartSessionRunner(SessionStarter starter) {
        this.starter = starter;
    }

    public void start() {
        new StarterTask(starter).executeInParallel();
    }

    public static final class StarterTask extends ConversationAsyncTask {

        private final SessionStarter starter;

        private StarterTask(SessionStarter starter) {
            super(starter);
            this.starter = starter;
        }

        @Override protected Void doInBackground(Void... voids) {
            starter.execute(this);
            return null;
        }

    }

}
