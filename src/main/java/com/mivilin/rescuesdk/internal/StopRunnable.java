package com.mivilin.rescuesdk.internal;

/**
 * Defers CaptureLoop.stop so it can be posted to a handler or executor.
 */
final class StopRunnable
implements Runnable {
  private final CaptureLoop loop;

  private StopRunnable(CaptureLoop captureLoop) {
    super();
    loop = captureLoop;
  }

  public static Runnable create(CaptureLoop captureLoop) {
    return new StopRunnable(captureLoop);
  }

  public final void run() {
    loop.stop();
  }
}
