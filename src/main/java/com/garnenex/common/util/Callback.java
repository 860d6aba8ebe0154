/*
 * Base for result callbacks. When a Looper is set and the caller is on another thread, complete()
 * and fail() post delivery to that Looper; otherwise they deliver directly on the calling thread.
 */
package com.garnenex.common.util;

import android.os.Handler;
import android.os.Looper;

public abstract class
Callback<T> {


    protected Looper looper = null;


    public Callback() {}


    public Callback(Looper targetLooper)
    {
        looper = targetLooper;
    }


    protected void
    onFailure(Exception exception)
    {
        // Subclasses that don't override this send the failure to BugTracker.
        BugTracker.report(exception);
    }


    protected abstract void
    onComplete(T value);


    public final void
    complete(final T result)
    {
        // Looper.myLooper() is null on threads without a looper, so calls from such threads are
        // always posted when a target looper is set.
        if (looper != null && (Looper.myLooper() != looper)) {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    onComplete(result);
                }
            });
        } else {
            onComplete(result);
        }
    }


    public final void
    fail(final Exception exception)
    {
        if (looper != null && (Looper.myLooper() != looper)) {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    onFailure(exception);
                }
            });
        } else {
            onFailure(exception);
        }
    }


}
