/*
 * Base for background conversation tasks that report to the UI: deliverMessage and deliverState
 * can be called from the worker thread and pass their value to the listener on the main thread, in
 * the order they were posted.
 */
package com.garnenex.nativeclaims.ui.chat.task;

import android.os.Handler;
import android.os.Looper;

import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.nativeclaims.data.model.NativeClaimsMessage;

public abstract class ConversationAsyncTask extends ParallelAsyncTask<Void, Void, Void> {

    private final MessageListener listener;
    private final Handler handler;

    protected ConversationAsyncTask(MessageListener listener) {
        this.listener = listener;
        // Bound to the main looper at construction, whatever thread creates the task.
        handler = new Handler(Looper.getMainLooper());
    }

    public void deliverMessage(final NativeClaimsMessage message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMessage(message);
            }
        });
    }

    public void deliverState(final NativeClaimsMessage.State state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(state);
            }
        });
    }

}
