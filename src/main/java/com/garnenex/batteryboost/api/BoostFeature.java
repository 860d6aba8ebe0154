/*
 * Common contract of the boost features: asynchronous state read, apply, revert.
 */
package com.garnenex.batteryboost.api;

import com.garnenex.common.util.Callback;

public interface BoostFeature<T> {

  public void fetchState(Callback<T> callback);

  public void boost();

  public void unboost();

}
