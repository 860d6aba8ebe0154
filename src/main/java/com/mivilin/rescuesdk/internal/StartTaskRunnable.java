package com.mivilin.rescuesdk.internal;

/**
 * Defers StartCallback.denyAccess for the given callback so it can run later on another thread.
 */
final class StartTaskRunnable
implements Runnable {
  private final StartCallback callback;

  private StartTaskRunnable(StartCallback startCallback) {
    super();
    callback = startCallback;
  }

  public static Runnable create(StartCallback startCallback) {
    return new StartTaskRunnable(startCallback);
  }

  public final void run() {
    callback.denyAccess();
  }
}
