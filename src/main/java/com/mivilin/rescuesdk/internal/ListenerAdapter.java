/*
 * Adapts a Reconnector to the subsystem disconnect callback.
 */
package com.mivilin.rescuesdk.internal;

final class ListenerAdapter implements Subsystem.DisconnectListener {
  private final Reconnector target;

  private ListenerAdapter(Reconnector target) {
    this.target = target;
  }

  public static Subsystem.DisconnectListener of(Reconnector target) {
    return new ListenerAdapter(target);
  }

  @Override
  public final void onDisconnected() {
    // When a subsystem reports a disconnect, this calls onConnected on the wrapped reconnector.
    target.onConnected();
  }
}
