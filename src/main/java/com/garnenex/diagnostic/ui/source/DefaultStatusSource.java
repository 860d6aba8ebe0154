/*
 * Turns trigger signals into diagnostic status updates for a single subscriber. Each value
 * reaching the observer from getObserver toggles work: when idle or finished it starts a
 * CheckStatusTask that reports InProgress and then the provider's result, and when a check is
 * running it cancels it and reports NotStarted. Every report goes through dispatchState, which
 * stores the latest state and replays it to a new subscriber.
 */
package com.garnenex.diagnostic.ui.source;

import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.diagnostic.metrics.DiagnosticStatusProvider;
import com.garnenex.diagnostic.status.DiagnosticState;
import com.garnenex.diagnostic.ui.model.StatusState;

import java.lang.ref.WeakReference;

public final class DefaultStatusSource implements StatusSource {

  private DiagnosticStatusProvider repository;

  private StatusState status;
  private Observer triggerObserver;
  /**
   * Holds at most one subscriber; subscribing again replaces it.
   */
  private Maybe<Observer<StatusState>> subscriber;

  /**
   * The running check, if any; cleared when it finishes or is cancelled.
   */
  private Maybe<CheckStatusTask> task;

  public DefaultStatusSource(DiagnosticStatusProvider repository) {
    this.repository = repository;
    this.subscriber = Maybe.nothing();
    this.task = Maybe.nothing();
    this.status = new StatusState(DiagnosticState.NotStarted);
  }

  @Override
  public final Observer getObserver() {
    if (triggerObserver == null) {
      triggerObserver = new TriggerObserver();
    }

    return triggerObserver;
  }

  @Override
  public final void subscribe(Observer<StatusState> observer) {
    // The stored state is sent at once, so a late subscriber still learns the current status.
    subscriber = Maybe.just(observer);
    dispatchState(status);
  }

  @Override
  public final void unsubscribe() {
    subscriber = Maybe.nothing();
  }

  private void dispatchState(StatusState status) {
    this.status = status;
    if (subscriber.hasValue()) {
      subscriber.getValue().next(status);
    }
  }

  private static final class CheckStatusTask extends ParallelAsyncTask {

    /**
     * Weakly held so a pending check does not keep a discarded source alive; the callbacks do
     * nothing once it is gone.
     */
    private WeakReference<DefaultStatusSource> ownerRef;
    private DiagnosticStatusProvider repository;

    private CheckStatusTask(DefaultStatusSource owner, DiagnosticStatusProvider repository) {
      this.ownerRef = new WeakReference<>(owner);
      this.repository = repository;
    }

    @Override
    protected final void onPostExecute(Object result) {
      DiagnosticState status = (DiagnosticState) result;

      if (ownerRef.get() != null) {
        if (isCancelled()) {
          status = DiagnosticState.Canceled;
        }

        ownerRef.get().dispatchState(new StatusState(status));
        ownerRef.get().task = Maybe.nothing();
      }
    }

    @Override
    protected final void onPreExecute() {
      if (ownerRef.get() != null) {
        DiagnosticState status = DiagnosticState.InProgress;

        if (isCancelled()) {
          status = DiagnosticState.Canceled;
        }

        ownerRef.get().dispatchState(new StatusState(status));
      }
    }

    /**
     * Reports Canceled only if this is still the owner's current task. A cancel from
     * TriggerObserver clears the task first, so that path reports NotStarted instead.
     */
    @Override
    protected final void onCancelled(Object result) {
      DefaultStatusSource owner = ownerRef.get();
      if (owner != null && owner.task.hasValue() && owner.task.getValue() == this) {
        ownerRef.get().dispatchState(new StatusState(DiagnosticState.Canceled));
        ownerRef.get().task = Maybe.nothing();
      }
    }

    /**
     * Checks cancellation before and after the provider call so a cancel during the call still
     * yields Canceled.
     */
    @Override
    protected final Object doInBackground(Object[] arguments) {
      if (isCancelled()) {
        return DiagnosticState.Canceled;
      }

      DiagnosticState status = repository.getStatus();

      if (isCancelled()) {
        return DiagnosticState.Canceled;
      }

      return status;
    }
  }

  private final class TriggerObserver extends Observer {

    @Override
    protected final void onValue(Object value) {
      // The trigger's value is ignored; only the last dispatched state decides what happens.
      DiagnosticState state = status.status;

      switch (state) {
        case NotStarted:
        case Error:
        case Complete:
        case Canceled:
          if (!task.hasValue()) {
            task = Maybe.just(new CheckStatusTask(DefaultStatusSource.this, repository));
            task.getValue().executeInParallel(new Void[0]);
          }
          break;
        case InProgress:
          if (task.hasValue()) {
            task.getValue().cancel(true);
            task = Maybe.nothing();
          }
          dispatchState(new StatusState(DiagnosticState.NotStarted));
          break;
      }
    }
  }
}
