package com.mivilin.rescuesdk.internal;

/**
 * Defers CaptureLoop.start so it can be posted to a handler or executor.
 */
final class StartRunnable
implements Runnable {
  private final CaptureLoop loop;

  private StartRunnable(CaptureLoop captureLoop) {
    super();
    loop = captureLoop;
  }

  public static Runnable create(CaptureLoop captureLoop) {
    return new StartRunnable(captureLoop);
  }

  public final void run() {
    loop.start();
  }
}
