// Stand-in for Google Play services' PendingResult (obfuscated name com.google.android.gms.common.api.e), which no
// registry here serves: the result of a call run by a client (GoogleApiClient.execute), delivered once.
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.List;

public abstract class e<R extends h> {
    /** Told the result once it is there. */
    public interface ResultListener<R> {
        void onResult(R result);
    }

    private R result;
    private final List<ResultListener<? super R>> listeners = new ArrayList<>();

    /** Runs the call on the given client; it ends with setResult. */
    protected abstract void run(GoogleApiClient client);

    /** Sets the result; only the first one counts. */
    public final void setResult(R value) {
        List<ResultListener<? super R>> waiting;
        synchronized (this) {
            if (result != null) {
                return;
            }
            result = value;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
            notifyAll();
        }
        for (ResultListener<? super R> listener : waiting) {
            listener.onResult(value);
        }
    }

    public final void addResultListener(ResultListener<? super R> listener) {
        R done;
        synchronized (this) {
            done = result;
            if (done == null) {
                listeners.add(listener);
            }
        }
        if (done != null) {
            listener.onResult(done);
        }
    }
}
