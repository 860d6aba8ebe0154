package com.mivilin.rescuesdk.internal.eventbus.otto;

import android.os.Looper;

/**
 * Decides on which threads a Bus may be used. ANY allows every thread, MAIN only Android's main
 * thread.
 */
public interface ThreadEnforcer {

  /**
   * Throws IllegalStateException when the calling thread may not use the bus.
   */
  void enforce(Bus bus);

  ThreadEnforcer ANY = new ThreadEnforcer() {
    @Override
    public void enforce(Bus bus) {
    }
  };

  ThreadEnforcer MAIN = new ThreadEnforcer() {
    @Override
    public void enforce(Bus bus) {
      if (Looper.myLooper() != Looper.getMainLooper()) {
        throw new IllegalStateException("Event bus " + bus + " accessed from non-main thread " + Looper.myLooper());
      }
    }
  };
}
