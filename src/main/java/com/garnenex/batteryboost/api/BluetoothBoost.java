package com.garnenex.batteryboost.api;

import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garvimex.tools.BatteryBoost;
import com.garvimex.tools.BatteryBoostApi;

import java.lang.ref.WeakReference;

public final class BluetoothBoost implements BoostFeature<BatteryBoost.Status> {

  /**
   * Reads Bluetooth state off the main thread, holding the feature weakly so a pending task
   * does not keep it alive; the callback is held until the task runs.
   */
  static private final class BluetoothStateTask extends ParallelAsyncTask {

    private final WeakReference<BluetoothBoost> featureRef;
    private final WeakReference<Callback<BatteryBoost.Status>> callbackRef;
    private final Callback<BatteryBoost.Status> pendingCallback;

    BluetoothStateTask(final BluetoothBoost feature, final Callback<BatteryBoost.Status> callback) {
      super();
      featureRef = new WeakReference<>(feature);
      callbackRef = new WeakReference<>(callback);
      pendingCallback = callback;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
      final BluetoothBoost feature = featureRef.get();
      final Callback<BatteryBoost.Status> callback = callbackRef.get();
      // If the feature was collected the result is dropped and the callback is never called.
      if (feature != null && callback != null) {
        final BatteryBoost<BatteryBoost.Status> bluetoothBoost = feature.api.getBluetooth();
        // The API may have no Bluetooth entry, in which case the callback is not called.
        if (bluetoothBoost != null) {
          // The callback runs on the background thread, not the main thread.
          callback.complete(bluetoothBoost.getState());
        }
      }
      return null;
    }

  }

  private BatteryBoostApi api;

  public BluetoothBoost(final BatteryBoostApi api) {
    this.api = api;
  }

  @Override
  public final void fetchState(final Callback<BatteryBoost.Status> callback) {
    final BluetoothStateTask task = new BluetoothStateTask(this, callback);
    task.executeInParallel();
  }

  @Override
  public final void boost() {
    final BatteryBoost<BatteryBoost.Status> boost = api.getBluetooth();
    if (boost != null) {
      boost.boost();
    }
  }

  @Override
  public final void unboost() {
    final BatteryBoost<BatteryBoost.Status> boost = api.getBluetooth();
    if (boost != null) {
      boost.unboost();
    }
  }

}
