/*
 * Wraps the screen-timeout part of BatteryBoostApi as a BoostFeature whose state pairs a status
 * with a Long. Each fetchState call starts its own ScreenTimeoutStateTask, which hands getState's
 * result to the callback. boost and unboost go directly to getScreenTimeout.
 */
package com.garnenex.batteryboost.api;

import android.support.v4.util.Pair;

import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garvimex.tools.BatteryBoost;
import com.garvimex.tools.BatteryBoostApi;

import java.lang.ref.WeakReference;

public final class ScreenTimeoutBoost implements
    BoostFeature<Pair<BatteryBoost.Status, Long>> {

  /**
   * Background read of the timeout state; the callback is held until the task runs, and a
   * collected API means no callback call.
   */
  static private final class ScreenTimeoutStateTask extends ParallelAsyncTask {

    private WeakReference<BatteryBoostApi> apiRef;
    private WeakReference<Callback<Pair<BatteryBoost.Status, Long>>> callbackRef;
    private Callback<Pair<BatteryBoost.Status, Long>> pendingCallback;

    ScreenTimeoutStateTask(final BatteryBoostApi api,
        final Callback<Pair<BatteryBoost.Status, Long>> callback) {
      super();
      apiRef = new WeakReference<>(api);
      callbackRef = new WeakReference<>(callback);
      pendingCallback = callback;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
      final BatteryBoostApi api = apiRef.get();
      final Callback<Pair<BatteryBoost.Status, Long>> callback = callbackRef.get();
      if (api != null && callback != null) {
        // Completion happens from doInBackground rather than in a later step. The unchecked Pair
        // cast leaves the Long element unverified until the callback reads it.
        callback.complete((Pair) api.getScreenTimeout().getState());
      }
      return null;
    }

  }

  private BatteryBoostApi api;

  public ScreenTimeoutBoost(final BatteryBoostApi api) {
    this.api = api;
  }

  @Override
  public final void fetchState(final Callback<Pair<BatteryBoost.Status, Long>> callback) {
    // The task receives the API itself rather than this feature, so a pending read does not depend
    // on the feature staying reachable.
    final ScreenTimeoutStateTask task = new ScreenTimeoutStateTask(api, callback);
    task.executeInParallel();
  }

  @Override
  public final void boost() {
    api.getScreenTimeout().boost();
  }

  @Override
  public final void unboost() {
    api.getScreenTimeout().unboost();
  }

}
