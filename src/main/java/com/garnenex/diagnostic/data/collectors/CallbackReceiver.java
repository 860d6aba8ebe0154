/*
 * Abstract base for collectors that keep a no-value callback and must implement start and stop.
 */
package com.garnenex.diagnostic.data.collectors;

import com.garnenex.common.util.Callback;

public abstract class CallbackReceiver {
  protected Callback<Void> callback;

  public CallbackReceiver(Callback<Void> callback) {
    this.callback = callback;
  }

  public abstract void start();

  public abstract void stop();
}
