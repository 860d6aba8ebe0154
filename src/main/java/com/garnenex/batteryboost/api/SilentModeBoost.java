/*
 * Wraps silent mode from BatteryBoostApi as a BoostFeature whose state is a plain status.
 * fetchState starts a SilentModeStateTask, which reads getStatus rather than the screen features'
 * getState and passes the result to the callback. boost and unboost call getSilentMode directly.
 */
package com.garnenex.batteryboost.api;

import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garvimex.tools.BatteryBoost;
import com.garvimex.tools.BatteryBoostApi;

import java.lang.ref.WeakReference;

public final class SilentModeBoost implements BoostFeature<BatteryBoost.Status> {

  /**
   * Background read of silent mode status; the callback is held until the task runs, and a
   * collected API skips it.
   */
  static private final class SilentModeStateTask extends ParallelAsyncTask {

    private WeakReference<BatteryBoostApi> apiRef;
    private WeakReference<Callback<BatteryBoost.Status>> callbackRef;
    private Callback<BatteryBoost.Status> pendingCallback;

    SilentModeStateTask(final BatteryBoostApi api,
        final Callback<BatteryBoost.Status> callback) {
      super();
      apiRef = new WeakReference<>(api);
      callbackRef = new WeakReference<>(callback);
      pendingCallback = callback;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
      final BatteryBoostApi api = apiRef.get();
      final Callback<BatteryBoost.Status> callback = callbackRef.get();
      if (api != null && callback != null) {
        // The callback is called on the task's own thread, from within doInBackground.
        callback.complete(api.getSilentMode().getStatus());
      }
      return null;
    }

  }

  private BatteryBoostApi api;

  public SilentModeBoost(final BatteryBoostApi api) {
    this.api = api;
  }

  @Override
  public final void fetchState(final Callback<BatteryBoost.Status> callback) {
    // Each call creates a new task; nothing cancels or merges earlier ones.
    final SilentModeStateTask task = new SilentModeStateTask(api, callback);
    task.executeInParallel();
  }

  @Override
  public final void boost() {
    // boost and unboost both dereference getSilentMode's result directly, so the API must return a
    // non-null object.
    api.getSilentMode().boost();
  }

  @Override
  public final void unboost() {
    api.getSilentMode().unboost();
  }

}
