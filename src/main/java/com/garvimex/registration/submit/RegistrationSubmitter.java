/*
 * Registers the client with the server off the main thread and, after success, schedules an
 * immediate heartbeat. SubmitTask holds the submitter weakly, skips registration when an API key
 * is already stored, calls the API, and saves the reply through saveResponse; only a reply that
 * was both received and saved triggers the Scheduler. TimerScheduler runs the heartbeat request
 * after a one-minute delay and then cancels its timer.
 */
package com.garvimex.registration.submit;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.evernote.android.job.JobManager;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garvimex.base.data.model.ClientInfo;
import com.garvimex.base.data.model.ClientRepository;
import com.garvimex.heartbeat.ImmediateHeartbeatJob;
import com.garvimex.registration.client.RegistrationApi;
import com.garvimex.registration.data.model.RegistrationResponse;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

public final class RegistrationSubmitter {
  private Context context;
  RegistrationApi api;
  ClientRepository store;
  Scheduler scheduler;

  @VisibleForTesting
  public RegistrationSubmitter(RegistrationApi api, ClientRepository store,
                               Context context, Scheduler scheduler) {
    this.api = api;
    this.store = store;
    this.context = context;
    this.scheduler = scheduler;
    // The job library needs its manager created before any job can be scheduled, which the
    // heartbeat scheduling relies on.
    JobManager.create(context);
  }

  /**
   * A database error is reported as false, the same as a refused save, so the caller treats it as
   * a failed registration.
   */
  final boolean saveResponse(RegistrationResponse response,
                             ClientInfo client) {
    try {
      return store.saveRegistration(response, client);
    } catch (SQLException e) {
      return false;
    }
  }

  public interface Scheduler {
    void schedule(Runnable runnable);
  }

  public static final class TimerScheduler implements Scheduler {
    Timer timer;

    public TimerScheduler(Timer timer) {
      this.timer = timer;
    }

    @Override
    public final void schedule(final Runnable runnable) {
      this.timer.schedule(new TimerTask() {
        @Override
        public final void run() {
          runnable.run();
          // Once cancelled, the Timer rejects further tasks, so each TimerScheduler serves a
          // single schedule call.
          timer.cancel();
        }
      }, 60 * 1000);
    }
  }

  public static final class SubmitTask extends ParallelAsyncTask {
    /**
     * The weak reference lets the submitter be collected while the task waits; if it is gone, the
     * task does nothing.
     */
    private final WeakReference<RegistrationSubmitter> submitterRef;

    public SubmitTask(RegistrationSubmitter submitterRef) {
      this.submitterRef = new WeakReference<>(submitterRef);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
      Object[] param = params;
      RegistrationSubmitter submitter = submitterRef.get();
      if (submitter != null) {
        ClientInfo client = (ClientInfo) param[0];
        // Starts true so a client that already has an API key counts as registered without a
        // network call.
        boolean wasRegistered = true;
        if (!submitter.store.hasApiKey()) {
          Maybe<RegistrationResponse> response = submitter.api.register(client);
          // Saving is attempted only when the API returned a value, because of the short-circuit.
          wasRegistered = response.hasValue() && submitter.saveResponse(response.getValue(), client);
          if (wasRegistered) {
            submitter.scheduler.schedule(new Runnable() {
              @Override
              public final void run() {
                ImmediateHeartbeatJob.scheduleImmediate();
              }
            });
          }
        }
        if (wasRegistered) {
          this.getClass().getSimpleName();
        }
      }
      return null;
    }
  }
}
