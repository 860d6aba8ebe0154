package com.mivilin.rescuesdk.internal;

/**
 * Runnable that hands the captured session to ThreadedSession.release when run, so the release can
 * be queued on an executor.
 */
final class ReleaseRunnable implements Runnable {
  private final ThreadedSession session;

  private ReleaseRunnable(ThreadedSession session) {
    this.session = session;
  }

  public static Runnable of(ThreadedSession session) {
    return new ReleaseRunnable(session);
  }

  @Override
  public final void run() {
    ThreadedSession.release(session);
  }
}
