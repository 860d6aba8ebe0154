package com.mivilin.rescuesdk.internal;

/**
 * Defers CaptureLoop.stop so it can be posted to a handler or executor.
 */
final class StopRunnable
implements Runnable {
  private final CaptureLoop loop;

  private StopRunnable(CaptureLoop captureloop) {
    super();
    loop = captureloop;
  }

  public static Runnable create(CaptureLoop captureloop) {
    return new StopRunnable(captureloop);
  }

  public final void run() {
    loop.stop();
  }
}
