package com.mivilin.rescuesdk.internal;

/**
 * Defers StartCallback.denyAccess for the given callback so it can run later on another thread.
 */
final class StartTaskRunnable
implements Runnable {
  private final StartCallback callback;

  private StartTaskRunnable(StartCallback startcallback) {
    super();
    callback = startcallback;
  }

  public static Runnable create(StartCallback startcallback) {
    return new StartTaskRunnable(startcallback);
  }

  public final void run() {
    callback.denyAccess();
  }
}
