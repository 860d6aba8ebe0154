package com.mivilin.rescuesdk.internal;

/**
 * Defers CaptureLoop.start so it can be posted to a handler or executor.
 */
final class StartRunnable
implements Runnable {
  private final CaptureLoop loop;

  private StartRunnable(CaptureLoop captureloop) {
    super();
    loop = captureloop;
  }

  public static Runnable create(CaptureLoop captureloop) {
    return new StartRunnable(captureloop);
  }

  public final void run() {
    loop.start();
  }
}
