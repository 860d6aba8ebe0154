/*
 * Exposes the screen-brightness part of BatteryBoostApi as a BoostFeature whose state pairs a
 * status with an Integer. fetchState starts a new ScreenBrightnessStateTask for each call, and the
 * task passes getState's result to the callback. boost and unboost call straight through to the
 * API on the caller's thread.
 */
package com.garnenex.batteryboost.api;

import android.support.v4.util.Pair;

import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garvimex.tools.BatteryBoost;
import com.garvimex.tools.BatteryBoostApi;

import java.lang.ref.WeakReference;

public final class ScreenBrightnessBoost implements
    com.garnenex.batteryboost.api.BoostFeature<Pair<BatteryBoost.Status, Integer>> {

  /**
   * Holds the API weakly and the callback until the task runs; when the API is gone the state is
   * dropped and the callback never runs.
   */
  static private final class ScreenBrightnessStateTask extends ParallelAsyncTask {

    private final WeakReference<BatteryBoostApi> apiRef;
    private final WeakReference<Callback<Pair<BatteryBoost.Status, Integer>>> callbackRef;
    private final Callback<Pair<BatteryBoost.Status, Integer>> pendingCallback;

    ScreenBrightnessStateTask(final BatteryBoostApi api,
        final Callback<Pair<BatteryBoost.Status, Integer>> callback) {
      super();
      apiRef = new WeakReference<>(api);
      callbackRef = new WeakReference<>(callback);
      pendingCallback = callback;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
      final BatteryBoostApi api = apiRef.get();
      final Callback<Pair<BatteryBoost.Status, Integer>> callback = callbackRef.get();
      if (api != null && callback != null) {
        // The callback runs inside doInBackground itself, on the task's thread. The raw Pair cast
        // passes getState's result on without checking its element types.
        callback.complete((Pair) api.getScreenBrightness().getState());
      }
      return null;
    }

  }

  /**
   * While a task is pending it holds the API only weakly, so this strong reference is what keeps
   * the API reachable.
   */
  private BatteryBoostApi api;

  public ScreenBrightnessBoost(final BatteryBoostApi api) {
    this.api = api;
  }

  @Override
  public final void fetchState(final Callback<Pair<BatteryBoost.Status, Integer>> callback) {
    final ScreenBrightnessStateTask task = new ScreenBrightnessStateTask(api, callback);
    task.executeInParallel();
  }

  @Override
  public final void boost() {
    api.getScreenBrightness().boost();
  }

  @Override
  public final void unboost() {
    api.getScreenBrightness().unboost();
  }

}
