package com.garnenex.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The abstract class is named Observer and is a Callback that can take many values. Both next()
 * and complete(value) route to onValue().
 */
public abstract class Observer<T> extends Callback<T> {

    /**
     * Default constructor.  If this callback is constructed
     * through this call, then if you call next() it will call
     * back on the same thread.
     */
    public Observer() {}


    /**
     * If this version of the constructor is used, the next() method
     * invocation on this Callback will call back in the given looper.
     * @param looper The looper to call on.
     */
    public Observer(Looper looper)
    {
        this.looper = looper;
    }


    // It seems non-sensical, but this is an easy way
    // to implement Observer by just including Callback as a
    // complete/finished/final notification method.
    // An Observer is by definition reentrant.  Call it as many times
    // as you need to pass updates, then call complete() when you're done
    //
    @Override
    protected final void
    onComplete(T t)
    {
        onValue(t);
    }


    public final void
    next(final T value)
    {
        // Uses the same dispatch rule as Callback.complete: inline on the target looper, posted
        // otherwise.
        if (looper != null && (Looper.myLooper() != looper)) {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    onValue(value);
                }
            });
        } else {
            onValue(value);
        }
    }


    public final void
    complete()
    {
        // No value is delivered. At most an empty runnable is posted to the looper, and nothing
        // happens without one.
        if (looper != null && (Looper.myLooper() != looper)) {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {}
            });
        }   // if there is no looper for the complete notification then we don't do anything.
    }


    protected abstract void
    onValue(T t);

}
