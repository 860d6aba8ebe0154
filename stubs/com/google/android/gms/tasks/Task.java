// Stand-in for Google Play services' Task (com.google.android.gms.tasks), which no registry here serves: a result to
// come; listeners are told on the main thread once it is there.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Task<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    Task() {
    }

    /** Adds a success listener. */
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        synchronized (this) {
            if (!complete) {
                successListeners.add(listener);
                return this;
            }
        }
        tell(listener);
        return this;
    }

    /** Adds a failure listener. */
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        synchronized (this) {
            if (!complete) {
                failureListeners.add(listener);
                return this;
            }
        }
        tell(listener);
        return this;
    }

    void complete(T value, Exception failure) {
        List<OnSuccessListener<? super T>> successes;
        List<OnFailureListener> failures;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = failure;
            successes = new ArrayList<>(successListeners);
            failures = new ArrayList<>(failureListeners);
            successListeners.clear();
            failureListeners.clear();
        }
        for (OnSuccessListener<? super T> listener : successes) {
            tell(listener);
        }
        for (OnFailureListener listener : failures) {
            tell(listener);
        }
    }

    private void tell(final OnSuccessListener<? super T> listener) {
        if (exception == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
    }

    private void tell(final OnFailureListener listener) {
        if (exception != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(exception);
                }
            });
        }
    }
}
