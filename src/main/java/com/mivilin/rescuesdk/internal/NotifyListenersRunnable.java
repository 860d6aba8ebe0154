/*
 * Runnable that disconnects every subsystem listener of a SessionEventHandler when run. This lets
 * that work be handed to an executor.
 */
package com.mivilin.rescuesdk.internal;

final class NotifyListenersRunnable implements Runnable {
  private final SessionEventHandler owner;

  private NotifyListenersRunnable(SessionEventHandler owner) {
    this.owner = owner;
  }

  public static Runnable of(SessionEventHandler owner) {
    return new NotifyListenersRunnable(owner);
  }

  @Override
  public final void run() {
    // Calls the static helper, which reads the handler's listener list at run time rather than at
    // construction.
    SessionEventHandler.disconnectListeners(owner);
  }
}
