package com.mivilin.rescuesdk.internal;

/**
 * Runnable that disconnects the session wrapped by the captured ThreadedSession when run, so the
 * release can be queued on an executor.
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
    session.delegate.disconnect();
  }
}
