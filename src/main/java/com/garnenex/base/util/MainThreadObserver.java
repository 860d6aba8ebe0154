/*
 * Binds an Observer to the main Looper by passing that Looper to the superclass constructor.
 */
package com.garnenex.base.util;

import android.os.Looper;

import com.garnenex.common.util.Observer;

public abstract class MainThreadObserver<T> extends Observer<T> {
  public MainThreadObserver() {
    super(Looper.getMainLooper());
  }
}
