/*
 * Runs one background computation, optionally seeded from and written back to a ModelCache, and
 * hands its outcome to registered callbacks. Callers create an action, register whenFinished and
 * whenCancelled callbacks, then call execute(), which starts a BackgroundTask in parallel. The
 * task loads any cached value, passes it early to waiting Observers, runs the Callable, stores a
 * non-null result back to the cache, and completes or fails every callback. After each run,
 * reset() returns the action to IDLE with its callbacks, result and exception cleared.
 */
package com.garnenex.common.util;

import com.garnenex.common.cache.ModelCache;

import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;

public class ControllerAction<TResult> {

    /**
     * Volatile because registration methods read it on caller threads while the background task
     * writes it. A run moves IDLE, STARTED, RUNNING, COMPUTED (only with a Callable), then
     * COMPLETED or FAILED, and back to IDLE on reset; cancellation sets CANCELLED.
     */
    private volatile int state;
    /**
     * Copy-on-write sets, because callers register on their own threads while the background task
     * iterates and clears them.
     */
    private CopyOnWriteArraySet<Callback<TResult>> callbacks;
    private CopyOnWriteArraySet<Callback<Void>> cancelCallbacks;
    private CopyOnWriteArraySet<Observer<TResult>> observers;
    /**
     * Holds the cached value loaded at the start of a run, which the Callable's return value then
     * overwrites.
     */
    private TResult result;
    /**
     * The task of the latest execute(); calling execute() while the action is not IDLE just
     * returns this task.
     */
    private ParallelAsyncTask<Void, Void, Void> task;
    private Callable<TResult> callable;
    private ModelCache cache;
    private String cacheKey;
    private Class<TResult> resultClass;

    private Exception exception;


    public static <TResult> ControllerAction<TResult>
    create(Class<TResult> resultClass, Callable<TResult> callable)
    {
        ControllerAction<TResult> controllerAction =  new ControllerAction<TResult>(resultClass);
        controllerAction.callable = callable;

        return controllerAction;
    }

    /**
     * With only a cache and no Callable, the run's final result is whatever cache.load returns for
     * the key, possibly null.
     */
    public static <TResult> ControllerAction<TResult>
    create(Class<TResult> resultClass, ModelCache cache, String cacheKey)
    {
        return new ControllerAction<TResult>(resultClass).setCache(cache, cacheKey);
    }


    public static <TResult> ControllerAction<TResult>
    create(Class<TResult> resultClass, ModelCache cache, String cacheKey, Callable<TResult> callable)
    {
        ControllerAction<TResult> controllerAction = new ControllerAction<TResult>(resultClass)
            .setCache(cache, cacheKey);

        controllerAction.callable = callable;

        return controllerAction;
    }


    private ControllerAction(Class<TResult> resultClass)
    {
        this.resultClass =  resultClass;
        this.observers = new CopyOnWriteArraySet<>();
        this.callbacks =  new CopyOnWriteArraySet<>();
        this.cancelCallbacks = new CopyOnWriteArraySet<>();

        reset();
    }

    private ControllerAction<TResult>
    setCache(ModelCache cache, String cacheKey)
    {
        this.cache = cache;
        this.cacheKey = cacheKey;

        return this;
    }


    public ControllerAction<TResult>
    whenCancelled(Callback<Void> callback)
    {
        // Fires at once if the action is already cancelled, is ignored once the run has completed
        // or failed, and otherwise waits for onCancelled.
        if (state == State.CANCELLED) {
            callback.complete(null);
        } else if (state != State.COMPLETED && state != State.FAILED) {
            cancelCallbacks.add(callback);
        }

        return this;
    }


    public ControllerAction<TResult>
    whenFinished(Callback<TResult> callback)
    {
        // COMPLETED and FAILED last only until reset() at the end of the run. A callback added
        // after that is queued for the next execute().
        if (state == State.COMPLETED) {
            callback.complete(result);
        } else if (state == State.FAILED) {
            callback.fail(exception);
        } else if (state != State.CANCELLED) {

            callbacks.add(callback);

            // Observers added before the task reaches RUNNING get the cached value through the
            // observers set. One added while RUNNING gets it directly, but only when a cached
            // value exists and a Callable will still replace it.
            if (callback instanceof Observer) {

                if (state == State.IDLE || state == State.STARTED) {

                    observers.add((Observer<TResult>)callback);

                } else if (state == State.RUNNING) {

                    if (result != null && callable != null) {
                        ((Observer)callback).next(result);
                    }

                } else {
                    // too late for the cached value; it is still notified on completion.
                }
            }
        }

        return this;
    }


    public ParallelAsyncTask<Void, Void, Void>
    execute()
    {
        if (state == State.IDLE) {
            task = new BackgroundTask(this);
            // STARTED is written before the task launches because the task itself sets RUNNING.
            // Writing STARTED afterwards could overwrite RUNNING.
            state = State.STARTED;
            task.executeInParallel();
        }

        return task;
    }


    protected final void
    loadFromCache()
    {
        // Needs both a cache and a key; otherwise result keeps its current value, which reset()
        // leaves null.
        if (cache != null && cacheKey != null) {
            result = cache.load(cacheKey, resultClass);
        }
    }


    private void
    reset()
    {
        // Runs in the constructor and after every finished or cancelled run, so each execute()
        // starts without the previous run's callbacks.
        callbacks.clear();
        cancelCallbacks.clear();
        observers.clear();
        state = State.IDLE;
        result = null;
        exception = null;
    }


    static final class
    BackgroundTask
    extends ParallelAsyncTask<Void, Void, Void> {

        /**
         * Holds the action until it has run, so an action its caller does not keep still runs and
         * finishes its callbacks.
         */
        private final ControllerAction action;


        BackgroundTask(ControllerAction action)
        {
            this.action = action;
        }


        @Override
        protected final void
        onCancelled()
        {
            // Marks the action cancelled, completes each cancel callback with null, then resets.
            // The reset drops the whenFinished callbacks without calling them.
            ControllerAction action = this.action;

            if (action != null) {

                action.state = State.CANCELLED;

                for (Object callbackObject : action.cancelCallbacks) {
                    Callback callback = (Callback)callbackObject;

                    if (callback != null) {
                        callback.complete(null);
                    }
                }

                action.reset();
            }
        }


        @Override
        protected final Void
        doInBackground(Void... unused)
        {
            ControllerAction action = this.action;

                if (action != null) {

                action.loadFromCache();

                action.state = State.RUNNING;

                // The cached value goes out as an early next() only when a Callable will produce
                // the final result. With a cache alone, it is delivered below as the final result
                // instead.
                if (action.result != null && action.callable != null) {
                    for (Object observerObject : action.observers) {
                        Observer observer = (Observer)observerObject;
                        observer.next(action.result);
                    }
                }

                // Later observers never enter this set, because whenFinished's RUNNING branch
                // serves them directly.
                action.observers.clear();

                try {

                    if (action.callable != null) {
                        action.result =  action.callable.call();
                        action.state =  State.COMPUTED;

                        // Only a non-null result is written back, under the same key it was loaded
                        // from.
                        if (action.cache != null && action.cacheKey != null && action.result != null) {
                            action.cache.storeAsync(action.cacheKey, action.result, null);
                        }
                    }

                    // A cancelled run delivers nothing here and keeps the cancel callbacks for
                    // onCancelled, which runs after this returns.
                    if (isCancelled()) {
                        return null;
                    }

                    action.state = State.COMPLETED;

                    // Each callback runs on this background thread unless it was given a Looper.
                    for (Object callbackObject : action.callbacks) {
                        Callback callback = (Callback)callbackObject;

                        if (callback != null) {
                            callback.complete(action.result);
                        }
                    }
                } catch (Exception e) {
                    if (isCancelled()) {
                        return null;
                    }

                    action.exception = e;
                    action.state =  State.FAILED;

                    for (Object callbackObject : action.callbacks) {
                        Callback callback = (Callback)callbackObject;

                        if (callback != null) {
                            callback.fail(action.exception);
                        }
                    }
                }

                // Reached only after completion or failure. The cancelled paths return early and
                // leave the reset to onCancelled.
                action.reset();
            }

            return null;
        }
    }

    final static class State {
        public static final int IDLE =      1;
        public static final int STARTED =   2;
        public static final int RUNNING =   3;
        public static final int COMPUTED =  4;
        public static final int COMPLETED = 5;
        public static final int FAILED =    6;
        public static final int CANCELLED = 7;

        private static final int[] ALL_STATES = new int[] {
            IDLE, STARTED, RUNNING, COMPUTED, COMPLETED, FAILED, CANCELLED
        };
    }

}
