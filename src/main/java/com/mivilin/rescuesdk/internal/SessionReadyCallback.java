/*
 * Hands a ready streaming session to a ManagedSession by writing its package-visible field. It
 * then opens the condition variable that the ManagedSession constructor blocks on.
 */
package com.mivilin.rescuesdk.internal;

import android.os.ConditionVariable;

final class SessionReadyCallback implements SharedResource.ResourceCallback {
  private final ManagedSession session;
  private final ConditionVariable readyLatch;

  private SessionReadyCallback(ManagedSession session, ConditionVariable readyLatch) {
    this.session = session;
    this.readyLatch = readyLatch;
  }

  public static SharedResource.ResourceCallback create(ManagedSession s, ConditionVariable cd) {
    return new SessionReadyCallback(s, cd);
  }

  @Override
  public final void onResource(Object input) {
    // The field is written before open, so the woken constructor finds it already set.
    this.session.session = (MediaStreamingSession) input;
    this.readyLatch.open();
  }
}
