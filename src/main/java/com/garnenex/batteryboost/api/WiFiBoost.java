/*
 * Exposes the API's Wi-Fi entry as a boost feature: fetchState hands the callback to a parallel
 * task that reads the state off the calling thread, while boost and unboost call the entry
 * directly on the caller's thread.
 */
package com.garnenex.batteryboost.api;

import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garvimex.tools.BatteryBoost;
import com.garvimex.tools.BatteryBoostApi;

import java.lang.ref.WeakReference;

/**
 * Wi-Fi feature reporting a plain status.
 */
public final class WiFiBoost implements com.garnenex.batteryboost.api.BoostFeature<BatteryBoost.Status> {

  /**
   * Holds the feature weakly and the callback until the task runs, like the Bluetooth task; a
   * collected feature skips the callback.
   */
  static private final class WiFiStateTask extends ParallelAsyncTask {

    private final WeakReference<WiFiBoost> featureRef;
    private final WeakReference<Callback<BatteryBoost.Status>> callbackRef;
    private final Callback<BatteryBoost.Status> pendingCallback;

    WiFiStateTask(final WiFiBoost feature, final Callback<BatteryBoost.Status> callback) {
      featureRef = new WeakReference<>(feature);
      callbackRef = new WeakReference<>(callback);
      pendingCallback = callback;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
      final WiFiBoost feature = featureRef.get();
      final Callback<BatteryBoost.Status> callback = callbackRef.get();
      // Both references are read once into locals so neither can be cleared between the null check
      // and the use.
      if (feature != null && callback != null) {
        // The callback runs on the background thread.
        callback.complete(feature.api.getWiFi().getState());
      }
      return null;
    }

  }

  /**
   * Read by the task through featureRef when it runs, so reassigning it beforehand changes which
   * API is queried.
   */
  private BatteryBoostApi api;

  public WiFiBoost(final BatteryBoostApi api) {
    this.api = api;
  }

  @Override
  public final void fetchState(final Callback<BatteryBoost.Status> callback) {
    final WiFiStateTask task = new WiFiStateTask(this, callback);
    // Returns at once; the callback arrives later, or never if the feature is collected first.
    task.executeInParallel();
  }

  @Override
  public final void boost() {
    api.getWiFi().boost();
  }

  @Override
  public final void unboost() {
    api.getWiFi().unboost();
  }

}
