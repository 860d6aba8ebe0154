package com.mivilin.rescuesdk.internal;

/**
 * Runnable object that can be cancelled before its run method starts.
 */
public final class CancellableTask<ResultType> implements Runnable {

  /**
   * Computation work for a {@link CancellableTask}.
   *
   * @param <ResultType> the result type of the computation, or {@link Void} if none.
   */
  public interface ResultComputation<ResultType> {
    /**
     * Computes the result of the task.
     *
     * @return the computed result.
     */
    ResultType compute();

    /**
     * Takes action based on the result.
     *
     * @param result whatever the {@link #compute()} method returned.
     */
    void deliver(ResultType result);
  }

  /**
   * Listener for notifying task cancellation.
   */
  public interface CancelListener {
    /**
     * Performs actions taken upon cancellation.
     */
    void onCancel();
  }

  private final ResultComputation<ResultType> computation;

  private boolean started;
  private boolean cancelled;
  private boolean finished;

  private CancelListener listener;

  /**
   * Instantiates a new {@link CancellableTask} object.
   *
   * @param computation the computation to run.
   */
  public CancellableTask(ResultComputation<ResultType> computation) {
    this.computation = computation;
  }

  /**
   * Notifies the object that the work has finished -- even if it was cancelled mid-run.
   */
  private synchronized void finish() {
    // Covers a cancel that arrived while compute ran: deliver was skipped and the listener is told
    // only now.
    if (cancelled) {
      notifyCancelled();
    }
    finished = true;
  }

  /**
   * Allows the cancellation of the action from another thread.
   *
   * @param listener the listener for the cancellation event.
   */
  public final synchronized void setCancelListener(final CancelListener listener) {
    // Once finished, the call does nothing: the listener is neither stored nor called, and the
    // task is not marked cancelled.
    if (finished) return; // too slow, too much work done already

    cancelled = true;
    this.listener = listener;
    // task has not yet started, cancel it immediately
    if (!started) {
      // When run has already started, the listener waits and is told by run or finish instead.
      notifyCancelled();
    }
  }

  /**
   * Notifies the listener about the cancellation of the task.
   */
  private void notifyCancelled() {
    if (listener != null) {
      listener.onCancel();
      // Cleared so the listener is told at most once, whichever path reaches it first.
      listener = null;
    }
  }

  @Override
  public final void run() {
    // started and cancelled are set and checked under the same lock, so a cancel happens either
    // fully before the run or fully after it has started.
    synchronized (this) {
      started = true;
      if (cancelled) {
        notifyCancelled();
        return;
      }
    }
    try {
      final ResultType result = computation.compute();
      // deliver runs under the lock, so a cancel arriving mid-delivery waits until delivery ends.
      synchronized (this) {
        if (cancelled) {
          return;
        }
        computation.deliver(result);
      }
    } finally {
      // Also runs when compute or deliver throws, so finished is always set and a pending cancel
      // listener is still told.
      finish();
    }
  }
}
